/*
 * Gson model for one partner library entry. Each field defaults to an empty string when its key is
 * absent from the JSON.
 */
package velvitro.reader.logIn.model.models;

import com.google.gson.annotations.SerializedName;

public class PartnerLibrary {

    @SerializedName("clientId")
    public String clientId = "";

    @SerializedName("name")
    public String name = "";

    @SerializedName("partnerOf")
    public String partnerOf = "";
}
