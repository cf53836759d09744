/*
 * Login body whose username and password are copied from AppStates when constructed, then
 * serialized by Gson under those two keys.
 */
package velvitro.reader.bookClub.model.network.request;

import com.google.gson.annotations.SerializedName;

import velvitro.reader.utils.AppStates;

public class BookClubRequest {
    @SerializedName("username")
    String username;
    @SerializedName("password")
    String password;

    public BookClubRequest() {
        this.username = AppStates.sharedAppStates().getVendorNameActivatedUser();
        this.password = AppStates.sharedAppStates().getActivatedUserPassword();
    }
}
