package velvitro.reader.logIn.model.network;

import velvitro.reader.logIn.model.network.response.RegistrationResponse;

import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.POST;

import rx.Single;

/**
 * Retrofit service registering this device (and its push token) on the app server.
 */
public interface RegistrationNetworkService {

    String URL_REGISTRATION = "/registrations";

    @POST(URL_REGISTRATION)
    Single<String> postRegistrationDevice(@Body RegistrationResponse registrationResponse);

    @HTTP(method = "DELETE", path = URL_REGISTRATION, hasBody = true)
    Single<String> deleteRegistrationDevice(@Body RegistrationResponse registrationResponse);
}
