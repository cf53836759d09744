/*
 * Gson model of a token reply with six fields; only token and expirationTime can be read from
 * outside the class.
 */
package velvitro.reader.main.model.network.response;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {

  @SerializedName("id") private String id;

  @SerializedName("token") public String token;

  @SerializedName("creationTime") private long creationTime;

  @SerializedName("expirationTime") public long expirationTime;

  @SerializedName("libraryId") private String libraryId;

  @SerializedName("userId") private String userId;
}
