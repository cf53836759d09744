/*
 * Retrofit interface for holds. A GET lists a patron's holds, and a DELETE cancels one hold by the
 * hold's own id; the patron id is not part of that path.
 */
package velvitro.reader.holds.model.network;

import java.util.List;

import velvitro.reader.holds.model.network.response.HoldResponse;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Single;

public interface HoldsServices {
    String GET_HOLDS = "/opac/api/v2/patrons/{userId}/holds";
    String DELETE_HOLD = "/opac/api/v2/holds/{holdId}";

    @GET(GET_HOLDS)
    Single<List<HoldResponse>> getHoldsList(@Path("userId") String userId);

    @DELETE(DELETE_HOLD)
    Single<Void> cancelHold(@Path("holdId") String holdId);
}
