/*
 * Retrofit interface for the book club session endpoints, each call returning an rx Observable:
 * one fetches a token for a session id, the other posts login credentials.
 */
package velvitro.reader.bookClub.model.network;

import velvitro.reader.bookClub.model.network.request.BookClubRequest;
import velvitro.reader.bookClub.model.network.response.BookClubSessionResponse;

import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface BookClubSessionNetworkService {

    /**
     * The leading slash makes Retrofit resolve both paths against the host root of the base URL,
     * dropping any path the base URL carries.
     */
    String URL_GET_BOOK_CLUB_TOKEN = "/auth/token/{sessionId}";
    String URL_POST_BOOK_CLUB_TOKEN = "/auth/otkin";

    @GET(URL_GET_BOOK_CLUB_TOKEN)
    Observable<BookClubSessionResponse> getTokenBookClub(@Path("sessionId") String sessionId,
                                                   @Query("awsCookie") String cookieSession);

    /**
     * Wrapping the body in Response keeps the HTTP headers, which BookClubLoginSubscriber reads
     * for set-cookie values.
     */
    @POST(URL_POST_BOOK_CLUB_TOKEN)
    Observable<Response<JSONObject>> postLoginBookClub(@Body BookClubRequest request);
}
