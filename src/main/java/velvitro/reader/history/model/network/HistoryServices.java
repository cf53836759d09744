/*
 * Declares the Retrofit calls for a patron's checkout history: fetching the whole list and hiding
 * one checkout, each wrapped in an Rx Single.
 */
package velvitro.reader.history.model.network;

import java.util.List;

import velvitro.reader.history.model.network.response.HistoryResponse;

import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Single;

public interface HistoryServices {
    String GET_HISTORY = "/opac/api/v2/patrons/{userId}/checkouts/history";

    String PUT_HISTORY = "/opac/api/v2/patrons/{patronId}/checkouts/{checkoutId}/hide";

    @GET(GET_HISTORY)
    Single<List<HistoryResponse>> getHistoryList(@Path("userId") String userId);

    /**
     * The patronId placeholder is filled from the userId argument.
     */
    @PUT(PUT_HISTORY)
    Single<Void> putHideHistory(@Path(value = "patronId") String userId,
                                @Path("checkoutId") String checkoutId);

}
