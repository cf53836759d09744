/*
 * Callback for download progress: bytes read so far, media type, total length and a done flag.
 */
package velvitro.reader.utils.network.download;

import okhttp3.MediaType;

public interface DownloadProgressListener {
    void update(long bytesRead, MediaType type, long contentLength, boolean done);
}
