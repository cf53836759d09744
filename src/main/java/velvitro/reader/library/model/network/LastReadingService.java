/*
 * Retrofit interface for one patron's last reading of a book: the GET fetches it by library, user
 * and book path segments, and the POST sends the same model back as the request body. Each call
 * returns a Single that emits one response or an error.
 */
package velvitro.reader.library.model.network;

import velvitro.reader.library.model.network.response.LastReadingResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Single;

/**
 * Last reading of a book per patron, kept on the reader server (BASE_URL).
 */
public interface LastReadingService {

    String URL_LAST_READING = "/api/v1/lastreading";

    @GET(URL_LAST_READING + "/{libraryId}/{userId}/{bookId}")
    Single<LastReadingResponse> getLastReading(@Path("libraryId") String libraryId,
                                               @Path("userId") String userId,
                                               @Path("bookId") String bookId);

    @POST(URL_LAST_READING)
    Single<LastReadingResponse> postLastReading(@Body LastReadingResponse lastReading);
}
