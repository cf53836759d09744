/*
 * Abstract cancel command carrying an optional download request; the package-private builder()
 * returns the concrete builder.
 */
package io.audioengine.mobile.persistence;

import androidx.annotation.Nullable;

public abstract class CancelRequest {

  @Nullable public abstract DownloadRequest downloadRequest();

  static Builder builder() {
    return new AutoValue_CancelRequest.Builder();
  }

  abstract static class Builder {

    abstract Builder downloadRequest(DownloadRequest downloadRequest);

    abstract CancelRequest build();
  }
}
