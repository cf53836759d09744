package velvitro.reader.logIn.model.network;

import java.util.List;

import velvitro.reader.logIn.model.models.ClientLibrary;

import retrofit2.http.GET;

import rx.Single;

/**
 * Retrofit service for the list of client libraries.
 */
public interface ClientNetworkService {

    String URL_CLIENTS = "/clients";

    @GET(URL_CLIENTS)
    Single<List<ClientLibrary>> getClientLibraries();
}
