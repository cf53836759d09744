/*
 * Contract for the login model: loading vendors and their countries, logging a user in against a
 * client library, and looking up credentials and partner libraries for a client. Asynchronous
 * results come back through the nested listener interfaces. Most listeners pair a success callback
 * with an error callback, but the partner-library listener has only a success callback.
 */
package velvitro.reader.logIn.model;

import java.util.List;
import java.util.Locale;

import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.logIn.model.models.PartnerLibrary;
import velvitro.reader.logIn.model.models.VendorCredential;

public interface LoginInteract {
    interface OnLoadingVendor {
        void onVendorSuccess(List<ClientLibrary> clientLibraryList);

        void onVendorCountries(List<Locale> locale);

        void onVendorError(String error);

    }

    interface OnActivationDeviceListener {
        void onActivationSuccess();
        /**
         * Activation errors arrive as an int code, while the other error callbacks receive a
         * String.
         */
        void onActivationError(int error);
    }

    interface OnLoginFinishedListener {
        void onLoginSuccess();
        void onLoginError(String error);
        void OnUnlinkedDevice();
    }

    interface OnLogOutFinishedListener {
        void onLogOutSuccess();
        void onLogOutError(String error);
    }

    interface OnPartnerLibraryListener {
        void OnPartnerLibrarySuccess(List<PartnerLibrary> vendors);
    }

    interface OnClientLibraryListener {
        void onClientLibrarySuccess(List<ClientLibrary> clientLibraries);
        void onClientLibraryError(String error);
    }

    interface OnCredentialsLibraryListener {
        void OnCredentialsLibrarySuccess(List<VendorCredential> vendors);
        void OnCredentialsLibraryError(String error);
    }

    void loadVendors(OnLoadingVendor listener);

    void loginOtk(ClientLibrary clientLibrary, String username, String pwd, OnLoginFinishedListener listener);

    /**
     * These two lookups return their result directly instead of through a listener.
     */
    VendorCredential getCredentialsFromClientLibrary(String clientId);

    List<PartnerLibrary> getPartnersLibraryFromClient(ClientLibrary clientLibrary);
}
