/*
 * Concrete PlaylistRequest value with a Gson TypeAdapter that maps license to the JSON key
 * license_id and chunkSize to encryption_chunk_size. Writing emits both keys in that order.
 * Reading starts from configurable defaults, overwrites them with whichever of the two keys are
 * present, and ignores all other keys.
 */
package io.audioengine.mobile;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_PlaylistRequest extends $AutoValue_PlaylistRequest {

  AutoValue_PlaylistRequest(
      String license,
      Integer chunkSize) {
    super(license, chunkSize);
  }

  public static final class GsonTypeAdapter
      extends TypeAdapter<PlaylistRequest> {
    private final TypeAdapter<String> licenseAdapter;
    private final TypeAdapter<Integer> chunkSizeAdapter;
    /**
     * Used by read when a key is absent; these stay null unless set through the chained setters
     * below, which must be called before reading to take effect.
     */
    private String defaultLicense = null;
    private Integer defaultChunkSize = null;

    public GsonTypeAdapter(Gson gson) {
      this.licenseAdapter = gson.getAdapter(String.class);
      this.chunkSizeAdapter = gson.getAdapter(Integer.class);
    }

    public GsonTypeAdapter setDefaultLicense(String defaultLicense) {
      this.defaultLicense = defaultLicense;
      return this;
    }

    public GsonTypeAdapter setDefaultChunkSize(Integer defaultChunkSize) {
      this.defaultChunkSize = defaultChunkSize;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, PlaylistRequest object) throws IOException {
      // A null request is written as JSON null rather than as an empty object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("license_id");
      licenseAdapter.write(jsonWriter, object.license());
      jsonWriter.name("encryption_chunk_size");
      chunkSizeAdapter.write(jsonWriter, object.chunkSize());
      jsonWriter.endObject();
    }

    @Override
    public PlaylistRequest read(JsonReader jsonReader) throws IOException {
      // A JSON null decodes to a null request, not to one built from the defaults.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Example: an object with license_id "a" and an extra key x yields license a, chunkSize
      // equal to defaultChunkSize, and x skipped.
      String license = this.defaultLicense;
      Integer chunkSize = this.defaultChunkSize;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "license_id": {
            license = licenseAdapter.read(jsonReader);
            break;
          }
          case "encryption_chunk_size": {
            chunkSize = chunkSizeAdapter.read(jsonReader);
            break;
          }
          default: {
            // Unknown keys have their whole value consumed, so the reader is positioned on the
            // next name.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_PlaylistRequest(
          license, chunkSize);
    }
  }

}
