/*
 * Retrofit calls for the saved playback spot of a media item. GET and POST address it by media id
 * and user id, and PUT by media id and the record's own id; each call returns an RxJava
 * Observable.
 */
package velvitro.reader.nubePlayer.model.network;

import velvitro.reader.nubePlayer.model.network.response.LastMediaResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface LastMediaService {

    /**
     * The paths have no leading slash, so Retrofit resolves them relative to the base URL's path.
     */
    String URL_LAST_MEDIA_USER = "lastmedia/{mediaId}/users/{userId}";
    String URL_LAST_MEDIA_ID = "lastmedia/{mediaId}/{id}";

    @GET(URL_LAST_MEDIA_USER)
    Observable<LastMediaResponse> getLastMedia(@Path("mediaId") String mediaId, @Path("userId") String userId);

    @POST(URL_LAST_MEDIA_USER)
    Observable<LastMediaResponse> postLastMedia(@Path("mediaId") String mediaId, @Path("userId") String userId,
                                                @Body LastMediaResponse body);

    @PUT(URL_LAST_MEDIA_ID)
    Observable<LastMediaResponse> putLastMedia(@Path("mediaId") String mediaId, @Path("id") String id,
                                               @Body LastMediaResponse body);
}
