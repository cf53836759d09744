package velvitro.reader.picture.model.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a patron's settings as the library server keeps them.
 */
public class PatronsResponse {

    @SerializedName("autoAcceptHolds")
    private boolean autoAcceptHolds;

    public boolean isAutoAcceptHolds() {
        return autoAcceptHolds;
    }

    public void setAutoAcceptHolds(boolean autoAcceptHolds) {
        this.autoAcceptHolds = autoAcceptHolds;
    }
}
