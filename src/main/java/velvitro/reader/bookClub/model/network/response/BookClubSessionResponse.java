/*
 * Gson mapping of the token field returned by the session endpoint.
 */
package velvitro.reader.bookClub.model.network.response;

import com.google.gson.annotations.SerializedName;

public class BookClubSessionResponse {

    @SerializedName("token")
    public String token;
}
