package velvitro.reader.logIn.model.network.response;

import com.google.gson.annotations.SerializedName;

import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.Utils;

/**
 * Request body that registers (or unregisters) this device and its push token for the user.
 */
@SuppressWarnings("unused")
public class RegistrationResponse {

    @SerializedName("userId")
    private String userId = AppStates.sharedAppStates().getVelvitroUserId();

    @SerializedName("clientCode")
    private String clientCode = AppStates.sharedAppStates().getLibraryId();

    @SerializedName("deviceId")
    private String deviceId = Utils.getDeviceId();

    @SerializedName("token")
    private String token = AppStates.sharedAppStates().getFirebaseToken();

    @SerializedName("platform")
    private String platform = "android";
}
