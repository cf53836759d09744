/*
 * Gson model for an alternative login response. Client, email and affiliation default to empty
 * strings when their keys are absent; the other fields stay null.
 */
package velvitro.reader.logIn.model.network.response;

import com.google.gson.annotations.SerializedName;

public class LoginOtkSIRResponse {

    @SerializedName("client")
    public String client = "";

    @SerializedName("organization")
    public String organization;

    @SerializedName("email")
    public String email = "";

    @SerializedName("name")
    public String name;

    @SerializedName("uid")
    public String uid;

    @SerializedName("affiliation")
    public String affiliation = "";
}
