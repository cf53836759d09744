package velvitro.reader.brandingLogin.model.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the OAuth 2 token reply.
 */
public class OAUTH2response {

    @SerializedName("access_token")
    public String accessToken;
}
