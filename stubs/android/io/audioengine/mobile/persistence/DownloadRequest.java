/* Stand-in for the audiobook SDK (io.audioengine, not served): what to download, built by builder(). */
package io.audioengine.mobile.persistence;

public class DownloadRequest {
    String contentId;
    String licenseId;
    int part;
    int chapter;
    DownloadType type;

    public String contentId() {
        return contentId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final DownloadRequest request = new DownloadRequest();

        public Builder contentId(String contentId) {
            request.contentId = contentId;
            return this;
        }

        public Builder licenseId(String licenseId) {
            request.licenseId = licenseId;
            return this;
        }

        public Builder part(int part) {
            request.part = part;
            return this;
        }

        public Builder chapter(int chapter) {
            request.chapter = chapter;
            return this;
        }

        public Builder type(DownloadType type) {
            request.type = type;
            return this;
        }

        public DownloadRequest build() {
            return request;
        }
    }
}
