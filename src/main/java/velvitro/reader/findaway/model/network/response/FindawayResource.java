/*
 * Gson model of a playable item that combines the audiobook, its checkout and the loan id used to
 * find the local loan.
 */
package velvitro.reader.findaway.model.network.response;

import com.google.gson.annotations.SerializedName;

public class FindawayResource {

    @SerializedName("audiobook") private Audiobook audiobook;
    @SerializedName("checkout") public Checkout checkout;
    @SerializedName("otk_loan_id") public int otk_loan_id;

    /**
     * Unwraps two levels of nesting, so it expects the response to have included the audiobook
     * object.
     */
    public AudiobookInfo getAudioBook() {
        return audiobook.audiobook;
    }

    public String getUrlNubePlayerUrl() {
        return checkout.nubePlayerurl;
    }
}
