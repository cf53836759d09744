package velvitro.reader.settings.model.network;

import velvitro.reader.picture.model.network.response.PatronsResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Patron settings on the library server; the answer carries the stored settings.
 */
public interface PatronsConfigService {

    String URL_PATRONS_CONFIG = "/opac/api/v2/patrons/{userId}/config";

    @POST(URL_PATRONS_CONFIG)
    Observable<PatronsResponse> postPatronsInfo(@Path("userId") String userId, @Body PatronsResponse patronsResponse);
}
