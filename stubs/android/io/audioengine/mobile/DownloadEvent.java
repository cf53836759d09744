/* Stand-in for the audiobook SDK (io.audioengine, not served): an event of a content download. */
package io.audioengine.mobile;

public class DownloadEvent {
    public static final String CONTENT_DOWNLOAD_COMPLETED = "CONTENT_DOWNLOAD_COMPLETED";
    public static final String UNAUTHORIZED = "UNAUTHORIZED";
    public static final String FORBIDDEN = "FORBIDDEN";
    public static final String CONTENT_NOT_FOUND = "CONTENT_NOT_FOUND";
    public static final String CHAPTER_NOT_FOUND = "CHAPTER_NOT_FOUND";
    public static final String NETWORK_ERROR = "NETWORK_ERROR";
    public static final String ERROR_DOWNLOADING_FILE = "ERROR_DOWNLOADING_FILE";

    public final String code;
    public final String contentId;

    public DownloadEvent(String code, String contentId) {
        this.code = code;
        this.contentId = contentId;
    }

    public boolean isError() {
        return !CONTENT_DOWNLOAD_COMPLETED.equals(code);
    }
}
