package velvitro.reader.library.model.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the checkout a renew or return answers with.
 */
public class CheckoutResponse {

    @SerializedName("id")
    private String id;
    @SerializedName("endTime")
    private long endTime;

    public String getId() {
        return id;
    }

    public long getEndTime() {
        return endTime;
    }
}
