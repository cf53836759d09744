package velvitro.reader.logIn.model.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one device activation of a user, as listed by the activation server.
 */
public class ActivationDeviceResponse {

    @SerializedName("deviceId")
    private String deviceId = "";

    @SerializedName("modificationDate")
    private long modificationDate;

    @SerializedName("active")
    private boolean active;

    public String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }

    public long getModificationDate() {
        return modificationDate;
    }

    public boolean getActive() {
        return active;
    }
}
