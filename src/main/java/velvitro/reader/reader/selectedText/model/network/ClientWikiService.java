/*
 * Retrofit description of two lookups sharing one response type: the language and word become path
 * segments under wikipedia or wiktionary, and each is answered once through an rx Single.
 */
package velvitro.reader.reader.selectedText.model.network;

import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Single;
import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;

public interface ClientWikiService {

    @GET("wikipedia/{lang}/{word}")
    Single<WikiResponse> getWikiContent(@Path("lang") String lang, @Path("word") String word);

    @GET("wiktionary/{lang}/{word}")
    Single<WikiResponse> getWiktionaryContent(@Path("lang") String lang, @Path("word") String word);
}
