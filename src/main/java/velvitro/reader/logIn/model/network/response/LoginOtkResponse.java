/*
 * Gson model of a login response holding the user's id, name, session and refresh tokens,
 * customer, contact and profile data. The getters for id, customer and profile picture turn a null
 * field into an empty string.
 */
package velvitro.reader.logIn.model.network.response;

import com.google.gson.annotations.SerializedName;

public class LoginOtkResponse {

    /**
     * The empty default covers a missing key only. A JSON null still overwrites it, which is why
     * getUserId checks for null.
     */
    @SerializedName("id")
    public String userId = "";

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    @SerializedName("name")
    public String name = "";

    @SerializedName("session")
    public String session = "";

    @SerializedName("refresh_token")
    public String refresh_token = "";

    @SerializedName("customer")
    public String customer = "";

    /**
     * The library id is the customer field; there is no separate library field.
     */
    public String getLibraryId() {
        return customer == null ? "" : customer;
    }

    @SerializedName("email")
    public String email;

    @SerializedName("language")
    public String language = "";

    @SerializedName("code")
    public String code = "";

    @SerializedName("function")
    public String function = "";

    @SerializedName("profilePictureUrl")
    public String profilePictureUrl;

    public String getProfilePicture() {
        return profilePictureUrl == null ? "" : profilePictureUrl;
    }

    @SerializedName("externalId")
    public String externalId;


    /**
     * Returns the raw field, which can be null when the JSON carries null, unlike the guarded
     * getters.
     */
    public String getRefreshToken() {
        return refresh_token;
    }

    public void setRefreshToken(String refreshToken) {
        this.refresh_token = refreshToken;
    }

    /**
     * Always an empty string; no field backs it.
     */
    public String getLibraryName() {
        return "";
    }
}
