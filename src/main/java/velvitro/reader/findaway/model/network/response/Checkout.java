/*
 * Gson model of a checkout; the presenter reads its account and content ids to open a playback
 * session and start play.
 */
package velvitro.reader.findaway.model.network.response;

import com.google.gson.annotations.SerializedName;

public class Checkout {

    @SerializedName("account_id") public String accountId;
    /**
     * The JSON key "license_id" fills consumerId.
     */
    @SerializedName("license_id") public String consumerId;
    @SerializedName("content_id") public String contentId;
    /**
     * The JSON key "checkout_id" fills id.
     */
    @SerializedName("checkout_id") public String id;
    @SerializedName("nubeplayer_url") public String nubePlayerurl;
}
