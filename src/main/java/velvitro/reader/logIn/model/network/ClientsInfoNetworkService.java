/*
 * Retrofit interface with two GET endpoints, each returning an RxJava Single: the login
 * credentials per vendor and the list of partner libraries.
 */
package velvitro.reader.logIn.model.network;

import java.util.List;

import velvitro.reader.logIn.model.models.PartnerLibrary;
import velvitro.reader.logIn.model.models.VendorCredential;

import retrofit2.http.GET;

import rx.Single;

public interface ClientsInfoNetworkService {

    String URL_PARTNER_LIBRARIES = "/partnerlibraries";
    String URL_LIBRARY_LOGIN_CREDENTIAL = "/librarylogincredentials/v2";

    @GET(URL_LIBRARY_LOGIN_CREDENTIAL)
    Single<List<VendorCredential>> getVendorCredential();

    @GET(URL_PARTNER_LIBRARIES)
    Single<List<PartnerLibrary>> getPartnerLibraries();

}
