/*
 * Turns byte counts from the download into a percentage Download snapshot and passes it to the
 * book download listener only when the percentage rises.
 */
package velvitro.reader.utils.network.download;

import velvitro.reader.library.model.LibraryInteract;

import okhttp3.MediaType;

public class DownloadBookProgressListener implements DownloadProgressListener {
    private Download download;
    /**
     * Starts at -1 so the first update, even at 0%, is forwarded.
     */
    private int currentProgress = -1;
    private final LibraryInteract.onDownloadBookListener mOnDownloadBookListener;


    public DownloadBookProgressListener(LibraryInteract.onDownloadBookListener onDownloadBookListener) {
        this.mOnDownloadBookListener = onDownloadBookListener;
    }

    @Override
    public void update(long bytesRead, MediaType mediaType, long contentLength, boolean done) {
        // An unknown or zero length is skipped entirely, which also avoids dividing by zero.
        if (contentLength > 0) {
            download = new Download();
            download.setTotalFileSize(contentLength);
            download.setCurrentFileSize(bytesRead);

            // Example: 512 of 2048 bytes gives 25; multiplying before dividing keeps the result
            // from truncating to 0.
            final int progress = (int) (bytesRead * 100 / contentLength);
            download.setProgress(progress);
            download.setMediaType(mediaType);

            if (mOnDownloadBookListener != null && progress > currentProgress) {
                mOnDownloadBookListener.onProgressUpdated(download);
            }

            currentProgress = progress;
        }
    }
}
