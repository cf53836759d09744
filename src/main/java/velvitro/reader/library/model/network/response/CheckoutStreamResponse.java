/*
 * Gson model of one stream entry holding id, href, media type and encoding. It has no percentage
 * or size fields, so getPctOverTotal always returns 0.0 and getSize always returns 0.
 */
package velvitro.reader.library.model.network.response;

import com.google.gson.annotations.SerializedName;

public class CheckoutStreamResponse {

    @SerializedName("streamId")
    private String streamId;
    @SerializedName("href")
    private String href;
    @SerializedName("mediaType")
    private String mediaType;
    @SerializedName("inputEncoding")
    private String inputEncoding;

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
        return 0.0;
    }

    public long getSize() {
        return 0;
    }
}
