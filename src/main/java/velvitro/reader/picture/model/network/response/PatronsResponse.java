package velvitro.reader.picture.model.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a patron's settings on the library server, sent and received as a whole.
 */
public class PatronsResponse {

    @SerializedName("id")
    public String id;

    @SerializedName("autoAcceptHolds")
    public Boolean autoAcceptHolds;

    @SerializedName("profilePictureUrl")
    public String profilePictureUrl;

    public void setAutoAcceptHolds(boolean autoAcceptHolds) {
        this.autoAcceptHolds = autoAcceptHolds;
    }
}
