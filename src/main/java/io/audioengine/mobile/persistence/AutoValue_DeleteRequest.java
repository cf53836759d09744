/*
 * Immutable value pairing an optional download request with a required content id. The builder
 * collects both fields and refuses to build without a content id, which lets equals and hashCode
 * dereference contentId without a null check.
 */
package io.audioengine.mobile.persistence;

import androidx.annotation.Nullable;

final class AutoValue_DeleteRequest extends DeleteRequest {

  private final DownloadRequest downloadRequest;

  private final String contentId;

  private AutoValue_DeleteRequest(
      @Nullable DownloadRequest downloadRequest,
      String contentId) {
    this.downloadRequest = downloadRequest;
    this.contentId = contentId;
  }

  @Override
  @Nullable
  public DownloadRequest downloadRequest() {
    return downloadRequest;
  }

  @Override
  public String contentId() {
    return contentId;
  }

  @Override
  public String toString() {
    return "DeleteRequest{"
        + "downloadRequest=" + downloadRequest
        + ", contentId=" + contentId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof DeleteRequest) {
      DeleteRequest that = (DeleteRequest) o;
      // Null-tolerant match on the download request, then a plain equals on contentId, which build
      // ensures is non-null.
      return (this.downloadRequest == null ? that.downloadRequest() == null : this.downloadRequest.equals(that.downloadRequest()))
           && this.contentId.equals(that.contentId());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // Each field folds in as multiply by 1000003 then XOR, so field order affects the result; a
    // null download request contributes 0.
    h ^= (downloadRequest == null) ? 0 : downloadRequest.hashCode();
    h *= 1000003;
    h ^= contentId.hashCode();
    return h;
  }

  static final class Builder extends DeleteRequest.Builder {
    private DownloadRequest downloadRequest;
    private String contentId;
    Builder() {
    }
    /**
     * Seeds the builder from an existing DeleteRequest so a caller can change some fields and
     * build a new value.
     */
    Builder(DeleteRequest source) {
      this.downloadRequest = source.downloadRequest();
      this.contentId = source.contentId();
    }
    @Override
    public DeleteRequest.Builder downloadRequest(@Nullable DownloadRequest downloadRequest) {
      this.downloadRequest = downloadRequest;
      return this;
    }
    @Override
    public DeleteRequest.Builder contentId(String contentId) {
      this.contentId = contentId;
      return this;
    }
    @Override
    public DeleteRequest build() {
      // Collects the names of unset required properties; only contentId can be missing here,
      // giving "Missing required properties: contentId".
      String missing = "";
      if (this.contentId == null) {
        missing += " contentId";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_DeleteRequest(
          this.downloadRequest,
          this.contentId);
    }
  }

}
