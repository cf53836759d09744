/*
 * Declares the three form-encoded POST calls that log in to the library server. Each sends a
 * client id plus either a username and password, a profile, or a code, and each returns one
 * LoginOtkResponse as an RxJava Single.
 */
package velvitro.reader.logIn.model.network;

import velvitro.reader.logIn.model.network.response.LoginOtkResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Single;

/**
 * Retrofit service for the library server's (OTK) login: by credentials, single sign-on profile
 * or OAuth code.
 */
public interface OTKNetworkService {

    /**
     * The paths start with a slash, so Retrofit resolves them against the host of the base URL and
     * drops any path that the base URL carries.
     */
    String URL_LOGIN = "/opac/api/v2/login";
    String URL_LOGIN_SSO = "/opac/api/v2/login/sso";
    String URL_LOGIN_OAUTH = "/opac/api/v2/login/oauth";

    @FormUrlEncoded
    @POST(URL_LOGIN)
    Single<LoginOtkResponse> loginOtk(@Field("client") String clientId, @Field("username") String username,
                                      @Field("password") String password);

    @FormUrlEncoded
    @POST(URL_LOGIN_SSO)
    Single<LoginOtkResponse> loginOtkSSO(@Field("client") String clientId, @Field("profile") String profile);

    @FormUrlEncoded
    @POST(URL_LOGIN_OAUTH)
    Single<LoginOtkResponse> loginOAUTH(@Field("client") String clientId, @Field("code") String code);
}
