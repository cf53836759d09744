/*
 * Retrofit interface that posts a form-encoded body to a URL chosen by the caller; each map entry
 * becomes one form field, and the reply is parsed into OAUTH2response.
 */
package velvitro.reader.brandingLogin.model.network;

import java.util.Map;

import velvitro.reader.brandingLogin.model.network.response.OAUTH2response;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface BrandingLoginNetworkService {
    @FormUrlEncoded
    @POST
    Call<OAUTH2response> requestProfileUrl(@Url String url, @FieldMap Map<String, String> parameters);
}
