/*
 * Holds the progress figures of one download. The four fields are set separately and nothing here
 * links progress to the byte counts.
 */
package velvitro.reader.utils.network.download;

import okhttp3.MediaType;

/**
 * Progress of one download; toString names the media type.
 */
public class Download {

    /**
     * This is the value set by the caller; it is not computed from the two sizes.
     */
    private int progress;
    private long currentFileSize;
    private long totalFileSize;
    private MediaType mediaType;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setCurrentFileSize(long currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public String toString() {
        // The two sizes have no getters, so this is the only place they are read.
        return "Download{progress=" + progress + ", " + currentFileSize + "/" + totalFileSize
                + ", mediaType=" + mediaType + "}";
    }
}
