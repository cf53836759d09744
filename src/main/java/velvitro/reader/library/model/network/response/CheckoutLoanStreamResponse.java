/*
 * Gson model of the stream-info response, holding file size, format, player media id and the list
 * of streams, each with its share of the total. Field initializers give defaults for keys missing
 * from the JSON, because the class has an implicit no-argument constructor that Gson uses.
 * StreamsResponse maps one entry of the streams array.
 */
package velvitro.reader.library.model.network.response;

import com.google.gson.annotations.SerializedName;

public class CheckoutLoanStreamResponse {
    
    @SerializedName("resourceId")
    private String resource_id = "";
    @SerializedName("path")
    private String path = "";
    @SerializedName("size")
    private long size = 0;
    @SerializedName("since")
    private long since = 0;
    /**
     * The JSON key nubeplayerId is stored as mediaId. It has no default, so it stays null when the
     * key is absent.
     */
    @SerializedName("nubeplayerId")
    private String mediaId;

    @SerializedName("externalType")
    private String externalType;
    @SerializedName("format")
    private String format = "";
    @SerializedName("streams")
    private StreamsResponse[] streams;


    public String getResource_id() {
        return resource_id;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getSince() {
        return since;
    }

    /**
     * Joins format, a space, and "_" plus externalType when that is non-empty. For example, "EPUB"
     * with "OCS" gives "EPUB _OCS", and with an empty externalType gives "EPUB " with a trailing
     * space.
     */
    public String getFormat() {
        return format + " " + (externalType.isEmpty() ? "" : "_" + externalType);
    }

    public StreamsResponse[] getStreams() {
        return streams;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getExternalType() {
        return externalType;
    }

    public void setExternalType(String externalType) {
        this.externalType = externalType;
    }

    /**
     * Scans the streams in order and returns the share of the first one whose id matches, ignoring
     * case. If no id matches it returns 0.0.
     */
    public Double getPctOverTotalByStreamId (String streamId) {
        for (StreamsResponse streamsResponse : streams)
            if (streamId.equalsIgnoreCase(streamsResponse.getStreamId())) {
                return streamsResponse.getPctOverTotal();
            }
        return 0.0;
    }

    /**
     * pctOverTotal and size default to 0.0 and 0 when the entry omits them.
     */
    public static class StreamsResponse {
        @SerializedName("streamId")
        private String streamId;
        @SerializedName("href")
        private String href;
        @SerializedName("mediaType")
        private String mediaType;
        @SerializedName("inputEncoding")
        private String inputEncoding;
        @SerializedName("pctOverTotal")
        private Double pctOverTotal = 0.0;
        @SerializedName("size")
        private long size = 0;

        @SerializedName("dependsOn")
        private String[] dependsOn;

        public String getStreamId() {
            return streamId;
        }

        public String getHref() {
            return href;
        }

        public String getMediaType() {
            return mediaType;
        }

        public String getInputEncoding() {
            return inputEncoding;
        }

        public Double getPctOverTotal() {
            return pctOverTotal;
        }

        public String[] getDependsOn() {
            return dependsOn;
        }

        public long getSize() {
            return size;
        }
    }
}
