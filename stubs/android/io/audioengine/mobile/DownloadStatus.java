/* Stand-in for the audiobook SDK (io.audioengine, not served): the download state of a content. */
package io.audioengine.mobile;

public enum DownloadStatus {
    NOT_DOWNLOADED, DOWNLOADING, DOWNLOADED
}
