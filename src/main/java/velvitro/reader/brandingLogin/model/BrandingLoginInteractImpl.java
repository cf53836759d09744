/*
 * Model behind branding login. It reads from app resources whether URL or OAuth login is enabled
 * and which URL the URL login uses. It hands OAuth code and CAS profile logins to
 * LoginInteractImpl together with the stored client library. It also requests an OAuth token by
 * form-posting configured pairs plus the code. isUserLogged combines a local flag, set after a
 * token request succeeds, with AppStates.hasUserLoggedOnBranding, while the two notify methods
 * write through AppStates.setIsUserLogged.
 */
package velvitro.reader.brandingLogin.model;

import java.util.HashMap;
import java.util.Map;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.brandingLogin.model.network.BrandingLoginNetworkService;
import velvitro.reader.brandingLogin.model.network.BrandingLoginService;
import velvitro.reader.brandingLogin.model.network.response.OAUTH2response;
import velvitro.reader.logIn.model.LoginInteract;
import velvitro.reader.logIn.model.LoginInteractImpl;
import velvitro.reader.logIn.model.network.response.LoginOtkResponse;
import velvitro.reader.utils.AppStates;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrandingLoginInteractImpl {

    /**
     * Field initializers run before the constructor body, so each instance reads these resource
     * values once through the application context.
     */
    private String loginUrl = App.getContext().getResources().getString(R.string.urlPreviousLogin);
    private boolean hasLoginByUrl = App.getContext().getResources().getBoolean(R.bool.hasUrlLogin);
    private boolean hasLoginByOauth = App.getContext().getResources().getBoolean(R.bool.hasOauthLogin);
    /**
     * Starts false, is set only by a successful requestBrandingToken callback and is never reset
     * here.
     */
    private boolean isUserLogged;

    private LoginInteractImpl mLoginInteract;
    private BrandingLoginService mBrandingLoginService;

    public BrandingLoginInteractImpl() {
        this.mLoginInteract = new LoginInteractImpl();
        this.mBrandingLoginService = new BrandingLoginService();
    }
    public boolean hasLoginByUrl() {
        return hasLoginByUrl;
    }

    public boolean hasLoginByOauth() {
        return hasLoginByOauth;
    }

    public void notifyUserIsLogged() {
        AppStates.sharedAppStates().setIsUserLogged(true);
    }

    public boolean isUserLogged() {
        // True if this instance saw a token request succeed or if AppStates reports a branding
        // login.
        return isUserLogged || AppStates.sharedAppStates().hasUserLoggedOnBranding();
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void notifyUserIsLoggedFail() {
        AppStates.sharedAppStates().setIsUserLogged(false);
    }

    public void loginByOauth(final String code, final LoginInteract.OnLoginFinishedListener listener) {
        mLoginInteract.loginOAUTH(AppStates.sharedAppStates().getClientLibrary(), code, listener);
    }

    public void loginByCas(final LoginOtkResponse userCas, final LoginInteract.OnLoginFinishedListener listener) {
        // The CAS profile name goes into both string arguments of loginOtk.
        mLoginInteract.loginOtk(AppStates.sharedAppStates().getClientLibrary(), userCas.name, userCas.name, listener);
    }

    public void requestBrandingToken(final String code, final BrandingLoginInteract.BrandingTokenListener mListener) {
        // Through @FieldMap these pairs become form fields of the POST body, not HTTP headers.
        Map<String, String> headers = buildHeaderRequest(code);
        final String apiUrl = App.getContext().getResources().getString(R.string.oauth_token_url_request_host);
        final String endpoint = App.getContext().getResources().getString(R.string.oauth_token_url_request_path);

        // The host resource is passed as the base URL unchanged, and endpoint is resolved against
        // it through @Url.
        final BrandingLoginNetworkService service = mBrandingLoginService.providerBrandingLoginNetworkService(apiUrl);
        final Call<OAUTH2response> call = service.requestProfileUrl(endpoint, headers);

        call.enqueue(new Callback<OAUTH2response>() {
            @Override
            public void onResponse(Call<OAUTH2response> call, Response<OAUTH2response> response) {
                // A non-2xx status and an empty body both report response.message(), the HTTP
                // reason phrase, which may be empty.
                if (!response.isSuccessful() || response.body() == null) {
                    mListener.onRequestTokenError(response.message());
                    return;
                }
                // The listener is called before isUserLogged is set, so a call to isUserLogged
                // made from inside onRequestTokenSuccess still sees the old local value.
                mListener.onRequestTokenSuccess(response.body().accessToken);
                isUserLogged = true;
            }

            @Override
            public void onFailure(Call<OAUTH2response> call, Throwable t) {
                // Reached on network failures or when the response cannot be converted, never on
                // HTTP error statuses.
                mListener.onRequestTokenError(t.getLocalizedMessage());
            }
        });
    }

    private Map<String, String> buildHeaderRequest(String code) {
        Map<String, String> headers = new HashMap<>();
        final String[] oauthHeader = App.getContext().getResources().getStringArray(R.array.oauth_header);
        // Each entry must read "name#value": "a#b" puts key a with value b, and in "a#b#c" the c
        // is dropped. An entry without '#' throws ArrayIndexOutOfBoundsException, and for repeated
        // names the later entry wins.
        for (String header : oauthHeader) {
            headers.put(header.split("#")[0], header.split("#")[1]);
        }
        // Put last, so a configured "code" entry is always replaced by the real code.
        headers.put("code", code);
        return headers;
    }
}
