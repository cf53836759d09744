/*
 * Public abstract delete command naming the content to remove and, optionally, its download
 * request; builder() returns the concrete builder, whose build requires contentId.
 */
package io.audioengine.mobile.persistence;

import androidx.annotation.Nullable;

public abstract class DeleteRequest {

  @Nullable public abstract DownloadRequest downloadRequest();

  public abstract String contentId();

  public static Builder builder() {
    return new AutoValue_DeleteRequest.Builder();
  }

  public abstract static class Builder {

    public abstract Builder downloadRequest(DownloadRequest downloadRequest);

    public abstract Builder contentId(String contentId);

    public abstract DeleteRequest build();
  }
}
