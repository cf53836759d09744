/*
 * Retrofit declarations for the patron picture endpoint. Both calls share one path whose {userId}
 * segment is filled from the idUser argument, and each returns a Single that emits one response.
 */
package velvitro.reader.picture.model.network;

import velvitro.reader.picture.model.network.response.PatronsResponse;
import velvitro.reader.picture.model.network.response.PicturePatronResponse;

import okhttp3.MultipartBody;

import retrofit2.http.DELETE;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import rx.Single;

public interface PicturePatronsService {

    String URL_PATRONS_USER_PICTURE = "/opac/api/v2/patrons/{userId}/picture";


    @Multipart
    @POST(URL_PATRONS_USER_PICTURE)
    Single<PicturePatronResponse> postPatronUserPicture(@Path("userId") String idUser, @Part MultipartBody.Part file);

    @DELETE(URL_PATRONS_USER_PICTURE)
    Single<PatronsResponse> deletePatronUserPicture(@Path("userId") String idUser);

}
