/*
 * Declares the Retrofit endpoints of the library loan API, each returning an RxJava Single that
 * emits one parsed response or an error. Path templates are kept as constants whose placeholders
 * are filled from the matching @Path arguments. The checkout, hold and renew POSTs send
 * form-encoded bodies, while the return POST sends none. The host comes from whoever creates the
 * service, and ProviderLibraryServices builds it against the library URL held in AppStates.
 */
package velvitro.reader.library.model.network;

import java.util.List;
import java.util.Map;

import velvitro.reader.library.model.network.response.CheckoutInfoResponse;
import velvitro.reader.library.model.network.response.CheckoutLoanResponse;
import velvitro.reader.library.model.network.response.CheckoutLoanStreamResponse;
import velvitro.reader.library.model.network.response.CheckoutResponse;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Single;

public interface LoanNetworkService {

    /**
     * Every path starts with "/", so Retrofit resolves it from the host root and drops any path
     * segment in the base URL.
     */
    String GET_ACTIVE_LOANS = "/opac/api/v2/patrons/{userId}/checkouts";
    String GET_LOAN_INFORMATION  = "/opac/api/v2/records/{recordId}";
    String GET_LOAN_STREAM  = "/opac/api/v2/records/{recordId}/info";
    String POST_REQUEST_CHECKOUT  = "/opac/api/v2/records/{recordId}/checkout";
    String POST_REQUEST_HOLD  = "/opac/api/v2/records/{recordId}/hold";
    String POST_CHECKOUT_RENEW  = "/opac/api/v2/checkouts/{checkoutId}/renew";
    String POST_CHECKOUT_RETURN = "/opac/api/v2/checkouts/{checkoutId}/return";

    @GET(GET_ACTIVE_LOANS)
    Single<List<CheckoutLoanResponse>> getActiveLoans(@Path("userId") String userId);

    @GET(GET_LOAN_INFORMATION)
    Single<CheckoutInfoResponse> getLoanInformation(@Path("recordId") String recordId);

    /**
     * Each map entry becomes a query parameter. ProviderLibraryServices passes issueDate and
     * format only when they have values, so an empty map sends a bare request.
     */
    @GET(GET_LOAN_STREAM)
    Single<CheckoutLoanStreamResponse> getLoanStream(@Path("recordId") String recordId,
                                                     @QueryMap Map<String,String> options);

    @FormUrlEncoded
    @POST(POST_REQUEST_CHECKOUT)
    Single<Void> requestCheckout(@Path("recordId") String recordId,
                                 @FieldMap Map<String,String> fields);

    @FormUrlEncoded
    @POST(POST_REQUEST_HOLD)
    Single<Void> requestHold(@Path("recordId") String recordId,
                             @FieldMap Map<String,String> fields);

    /**
     * The patron id travels in the form body and the checkout id in the path.
     */
    @FormUrlEncoded
    @POST(POST_CHECKOUT_RENEW)
    Single<CheckoutResponse> postCheckoutRenew(@Field("patronId") String patronId, @Path("checkoutId") String checkoutId);

    @POST(POST_CHECKOUT_RETURN)
    Single<CheckoutResponse> postCheckoutReturn(@Path("checkoutId") String checkoutId);

}
