/*
 * Retrofit description of the translation lookup: a GET on translate with the word and target
 * language as query parameters, answered once as a TranslateResponse.
 */
package velvitro.reader.reader.selectedText.model.network;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Single;
import velvitro.reader.reader.selectedText.model.network.response.TranslateResponse;

public interface ClientTranslateService {

    @GET("translate")
    Single<TranslateResponse> getTranslation(@Query("word") String word, @Query("target") String lang);
}
