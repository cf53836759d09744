/*
 * Retrofit declaration of a GET on the library params path, with the library id filling the path
 * segment and the reply arriving as one ParamsResponse.
 */
package velvitro.reader.main.model.network;

import velvitro.reader.main.model.network.response.ParamsResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Single;

public interface LibraryParamsNetworkService {

  String URL_PARMS_LIBRARIES ="/params/{libraryId}";
  @GET(URL_PARMS_LIBRARIES)
  Single<ParamsResponse> getParamsLibraries(@Path("libraryId") String libraryId);
}
