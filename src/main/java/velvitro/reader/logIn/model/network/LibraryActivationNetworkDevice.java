/*
 * Retrofit interface for device activation. It can register a device, update one device's
 * registration by id, and list the registrations for a client code and user id, each as an RxJava
 * Single.
 */
package velvitro.reader.logIn.model.network;

import java.util.List;

import velvitro.reader.logIn.model.network.response.ActivationDeviceResponse;
import velvitro.reader.logIn.model.network.response.RegistrationActiveDevice;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

public interface LibraryActivationNetworkDevice {

    /**
     * These paths have no leading slash, so Retrofit resolves them relative to the base URL's
     * path. Registering and listing share the same activations path.
     */
    String URL_LIBRARY_ACTIVATE_REGISTRATION = "activations";
    String URL_LIBRARY_DEACTIVATE_REGISTRATION = "activations/devices/{deviceId}";
    String URL_LIBRARY_ACTIVATE_DEVICES = "activations";

    @POST(URL_LIBRARY_ACTIVATE_REGISTRATION)
    Single<Void> postRegistrationDevice(@Body RegistrationActiveDevice registrationActiveDevice);

    @PUT(URL_LIBRARY_DEACTIVATE_REGISTRATION)
    Single<Void> putRegistrationDevice(@Path("deviceId") String deviceId, @Body RegistrationActiveDevice registrationActiveDevice);

    @GET(URL_LIBRARY_ACTIVATE_DEVICES)
    Single<List<ActivationDeviceResponse>> getRegistrationDevice(@Query("clientCode") String clientCode,
                                                                 @Query("userId") String userId);

}
