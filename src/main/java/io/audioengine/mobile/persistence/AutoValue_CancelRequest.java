/*
 * Immutable value holding one optional download request and built through the nested builder.
 * Equality, hashing and the text form all come from that single field, so two cancel requests with
 * equal download requests are interchangeable.
 */
package io.audioengine.mobile.persistence;

import androidx.annotation.Nullable;

final class AutoValue_CancelRequest extends CancelRequest {

  private final DownloadRequest downloadRequest;

  private AutoValue_CancelRequest(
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
    return "CancelRequest{"
        + "downloadRequest=" + downloadRequest
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CancelRequest) {
      CancelRequest that = (CancelRequest) o;
      // Matches any CancelRequest through its accessor, not only this class; a null field matches
      // only a null on the other side.
      return (this.downloadRequest == null ? that.downloadRequest() == null : this.downloadRequest.equals(that.downloadRequest()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // With a null request the hash is 1 * 1000003 = 1000003; otherwise it is 1000003 XOR the
    // request's own hash.
    h ^= (downloadRequest == null) ? 0 : downloadRequest.hashCode();
    return h;
  }

  static final class Builder extends CancelRequest.Builder {
    private DownloadRequest downloadRequest;
    Builder() {
    }
    Builder(CancelRequest source) {
      this.downloadRequest = source.downloadRequest();
    }
    @Override
    public CancelRequest.Builder downloadRequest(@Nullable DownloadRequest downloadRequest) {
      this.downloadRequest = downloadRequest;
      return this;
    }
    @Override
    public CancelRequest build() {
      return new AutoValue_CancelRequest(
          this.downloadRequest);
    }
  }

}
