/*
 * Presenter for the branding login screen, between BrandingLoginView and
 * BrandingLoginInteractImpl. Construction starts a vendor load, and its first result sets the
 * library name and stores the client library. checkAndStartActivation checks connectivity and
 * accepted terms, then starts OAuth or opens the login URL in an external browser. The redirect
 * URI comes back through provideUriCode, which logs in with an OAuth code or an encoded CAS
 * profile. The login callbacks then hide progress and show errors, or mark the user logged in and
 * navigate home.
 */
package velvitro.reader.brandingLogin.presenter;

import android.net.Uri;

import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.brandingLogin.model.BrandingLoginInteractImpl;
import velvitro.reader.brandingLogin.view.BrandingLoginView;
import velvitro.reader.logIn.model.LoginInteract;
import velvitro.reader.logIn.model.LoginInteractImpl;
import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.logIn.model.network.response.LoginOtkResponse;
import velvitro.reader.main.view.intents.OpenExternalBrowserIntent;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.Utils;
import velvitro.reader.utils.network.NetworkUtils;

public class BrandingLoginPresenterImpl implements LoginInteract.OnLoadingVendor, LoginInteract.OnLoginFinishedListener {
    private BrandingLoginView mBrandingLoginView;
    private BrandingLoginInteractImpl mBrandingLoginInteract;
    /**
     * Null until onVendorSuccess receives a non-empty list.
     */
    private ClientLibrary mClientLibrary;


    public BrandingLoginPresenterImpl(BrandingLoginView brandingLoginView) {
        this.mBrandingLoginView = brandingLoginView;
        this.mBrandingLoginInteract = new BrandingLoginInteractImpl();
        LoginInteractImpl loginInteract = new LoginInteractImpl();
        // This presenter is the vendor listener, so onVendorSuccess or onVendorError report back
        // here after construction.
        loginInteract.loadVendors(this);
    }

    public void checkAndStartActivation() {
        // Connectivity is checked before terms, so without a connection the terms message is never
        // shown.
        if (!NetworkUtils.isConnectionAvailable()){
            mBrandingLoginView.showMessageError(App.getContext().getString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY));
        } else if (mBrandingLoginView.isTermsAccepted()) {
            notifyNewLoginIntent();
        } else {
            mBrandingLoginView.showAcceptTermsMessageError();
        }
    }

    public void notifyStartNewLogin() {
        // When logged in the user skips straight to home; otherwise the AppStates logged flag is
        // written false.
        if (mBrandingLoginInteract.isUserLogged()){
            mBrandingLoginView.navigateToHome();
        } else {
            mBrandingLoginInteract.notifyUserIsLoggedFail();
        }
    }

    private void notifyNewLoginIntent() {
        // OAuth wins when both flags are on; when neither is on, nothing happens and no progress
        // is shown.
        if (mBrandingLoginInteract.hasLoginByOauth()) {
            mBrandingLoginView.showProgressActivating();
            mBrandingLoginView.requestOAUTH();
        } else if (mBrandingLoginInteract.hasLoginByUrl()) {
            mBrandingLoginView.showProgressActivating();
            new OpenExternalBrowserIntent(mBrandingLoginInteract.getLoginUrl()).launch();
        }
    }

    public void provideUriCode(Uri uri) {
        mBrandingLoginView.showProgressActivating();
        // code is checked before profile, so a URI that carries both takes the OAuth path.
        if (uri.getQueryParameterNames().contains("code")) {
            String code = uri.getQueryParameter("code");
            mBrandingLoginInteract.loginByOauth(code, this);
        } else if (uri.getQueryParameterNames().contains("profile")) {
            String userProfile = uri.getQueryParameter("profile");
            userProfile = Utils.decodeToString(userProfile);
            Gson gson = new Gson();
            // The decoded text is parsed as JSON; its name is stored as the activated password,
            // and loginByCas passes the same name along.
            LoginOtkResponse userCAS = gson.fromJson(userProfile, LoginOtkResponse.class);
            AppStates.sharedAppStates().setActivatedUserPassword(userCAS.name);

            mBrandingLoginInteract.loginByCas(userCAS, this);
        } else {
            // With neither parameter present, the progress shown above is hidden again and no
            // error is shown.
            mBrandingLoginView.hideProgressActivating();
        }
    }

    @Override
    public void onVendorSuccess(List<ClientLibrary> clientLibraryList) {
        // Only the first library is used; an empty list leaves mClientLibrary and the view
        // unchanged.
        if (clientLibraryList.size() > 0) {
            mClientLibrary = clientLibraryList.get(0);
            mBrandingLoginView.setLibraryName(mClientLibrary.name);
            AppStates.sharedAppStates().storeClientLibrary(mClientLibrary);
        }
    }

    @Override
    public void onVendorError(String errorMessage) {
        mBrandingLoginView.defaultLibraryName();
    }

    @Override
    public void onVendorCountries(List<Locale> availableLocales) {
        //Nothing
    }

    @Override
    public void OnUnlinkedDevice() {
        // Progress is hidden before the device-limit message so the two do not show together.
        mBrandingLoginView.hideProgressActivating();
        mBrandingLoginView.showMaxActivationDevicesMessageError();
    }

    @Override
    public void onLoginError(String errorMessage) {
        mBrandingLoginView.hideProgressActivating();
        mBrandingLoginView.showMessageError(errorMessage);
    }

    @Override
    public void onLoginSuccess() {
        // Unlike the error paths, progress is not hidden before navigating home.
        mBrandingLoginInteract.notifyUserIsLogged();
        mBrandingLoginView.navigateToHome();
    }
}
