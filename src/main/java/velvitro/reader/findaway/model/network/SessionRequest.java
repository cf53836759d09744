/*
 * Gson request body with a fixed external_listener_id and a one-element account_ids array holding
 * the given account id.
 */
package velvitro.reader.findaway.model.network;

import com.google.gson.annotations.SerializedName;

public class SessionRequest {
    @SerializedName("external_listener_id")
    String externalListenerId = "Nubeplayer";
    @SerializedName("account_ids")
    final String[] mAccounts = new String[1];

    public SessionRequest(final String accountId) {
        this.mAccounts[0] = accountId;
    }
}
