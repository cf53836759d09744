package velvitro.reader.logOut.model.network;

import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit service ending the user's session on the library server (OTK); no body is read.
 */
public interface LogOutOtkService {

    String URL_LOGOUT = "/opac/api/v2/logout";

    @POST(URL_LOGOUT)
    Observable<Void> logOutOtk();
}
