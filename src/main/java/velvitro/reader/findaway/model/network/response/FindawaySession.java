/*
 * Gson model of a session: a listener id and a key.
 */
package velvitro.reader.findaway.model.network.response;

import com.google.gson.annotations.SerializedName;

public class FindawaySession {

    @SerializedName("external_listener_id") public String externalListenerId;
    @SerializedName("key") public String key;
}
