/*
 * Immutable value holding one optional download request for a pause command. The builder sets it,
 * and equals, hashCode and toString depend only on that field.
 */
package io.audioengine.mobile.persistence;

import androidx.annotation.Nullable;

final class AutoValue_PauseRequest extends PauseRequest {

  private final DownloadRequest downloadRequest;

  private AutoValue_PauseRequest(
      @Nullable DownloadRequest downloadRequest) {
    this.downloadRequest = downloadRequest;
  }

  @Override
  @Nullable
  public DownloadRequest downloadRequest() {
    return downloadRequest;
  }

  @Override
  public String toString() {
    return "PauseRequest{"
        + "downloadRequest=" + downloadRequest
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PauseRequest) {
      PauseRequest that = (PauseRequest) o;
      // Any PauseRequest with an equal download request counts as equal, and two nulls also match.
      return (this.downloadRequest == null ? that.downloadRequest() == null : this.downloadRequest.equals(that.downloadRequest()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // A null request yields 1000003; otherwise 1000003 is XORed with the request's hash.
    h ^= (downloadRequest == null) ? 0 : downloadRequest.hashCode();
    return h;
  }

  static final class Builder extends PauseRequest.Builder {
    private DownloadRequest downloadRequest;
    Builder() {
    }
    Builder(PauseRequest source) {
      this.downloadRequest = source.downloadRequest();
    }
    @Override
    public PauseRequest.Builder downloadRequest(@Nullable DownloadRequest downloadRequest) {
      this.downloadRequest = downloadRequest;
      return this;
    }
    @Override
    public PauseRequest build() {
      return new AutoValue_PauseRequest(
          this.downloadRequest);
    }
  }

}
