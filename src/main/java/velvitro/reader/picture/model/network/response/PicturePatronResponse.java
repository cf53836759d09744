package velvitro.reader.picture.model.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the reply to a picture upload: the URL of the stored picture.
 */
public class PicturePatronResponse {

    @SerializedName("profilePictureUrl")
    public String profilePictureUrl;

    public String getProfilePicture() {
        return profilePictureUrl == null ? "" : profilePictureUrl;
    }
}
