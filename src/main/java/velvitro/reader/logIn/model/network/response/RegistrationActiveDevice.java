/*
 * Request body that describes this device for activation calls. User id and client code are read
 * from the shared app state when the object is built. Device name, model and id come from the
 * platform and a utility, and the active flag comes from the constructor. Setters let callers
 * replace the user id and client code afterwards.
 */
package velvitro.reader.logIn.model.network.response;

import com.google.gson.annotations.SerializedName;

import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.Utils;

@SuppressWarnings("unused")
public class RegistrationActiveDevice {

    /**
     * Field initializers run during construction, so this captures the app state at that moment;
     * later state changes are not picked up.
     */
    @SerializedName("userId")
    private String userId = AppStates.sharedAppStates().getVelvitroUserId();

    @SerializedName("clientCode")
    private String clientCode = AppStates.sharedAppStates().getLibraryId();

    /**
     * deviceName holds only the model, while deviceModel joins manufacturer and model with a
     * space: manufacturer A and model B give "A B".
     */
    @SerializedName("deviceName")
    private String deviceName = android.os.Build.MODEL;

    @SerializedName("deviceId")
    private String deviceId = Utils.getDeviceId();

    @SerializedName("deviceModel")
    private String deviceModel;

    @SerializedName("active")
    private boolean active;

    public RegistrationActiveDevice(boolean active) {
        this.active = active;
        deviceModel = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getClientCode() {
        return this.clientCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public boolean getActive(){
        return  active;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return "RegistrationActiveDevice [deviceName = " + deviceName + ", clientCode = " + clientCode + ", userId = " + userId + ", deviceModel = " + deviceModel + ", active = " + active + ", deviceId = " + deviceId + "]";
    }

}
