/*
 * Drives the login screen: it loads vendors into the country, library and partner spinners, tracks
 * the user's selections, and starts activation. Each selection cascades. A country filters the
 * libraries, a library fills the partners and credentials, and a partner swaps in its own
 * credentials. checkAndStartActivation stores the chosen library and partner in AppStates, then
 * logs in with typed credentials or an SIR intent. The interactor's callbacks then update the
 * view.
 */
package velvitro.reader.logIn.presenter;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.logIn.model.LoginInteract;
import velvitro.reader.logIn.model.LoginInteractImpl;
import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.logIn.model.models.PartnerLibrary;
import velvitro.reader.logIn.model.network.response.LoginOtkSIRResponse;
import velvitro.reader.logIn.presenter.adapters.ClientLibraryItemListAdapter;
import velvitro.reader.logIn.presenter.adapters.CountryLibraryItemListAdapter;
import velvitro.reader.logIn.presenter.adapters.PartnerLibraryItemListAdapter;
import velvitro.reader.logIn.presenter.listener.LoginLibraryParamsListener;
import velvitro.reader.logIn.view.LoginView;
import velvitro.reader.logIn.view.intents.LoginSIRIntent;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.Utils;
import velvitro.reader.utils.network.NetworkUtils;

public class LoginPresenterImpl implements LoginPresenter,
        LoginInteract.OnLoginFinishedListener,
        LoginInteract.OnLoadingVendor,
        AdapterView.OnItemSelectedListener {

    private final LoginView mLoginView;
    private final LoginInteractImpl mLoginInteract;
    private ClientLibraryItemListAdapter mClientLibraryItemListAdapter;
    private PartnerLibraryItemListAdapter mPartnerLibraryItemListAdapter;
    private CountryLibraryItemListAdapter mCountryLibraryItemListAdapter;
    /**
     * Null until the first library is selected; checkAndStartActivation does not proceed while it
     * is null.
     */
    private ClientLibrary mSelectedClient = null;
    /**
     * Null means no explicit partner choice, so storeCurrentLibraryAndPartner falls back to the
     * first partner in the adapter.
     */
    private PartnerLibrary mSelectedPartnerLibraryClient = null;
    /**
     * Set from the SIR profile in provideUriCode and cleared before a credential login, so
     * onLoginSuccess can tell which kind of login succeeded.
     */
    private LoginOtkSIRResponse loginOtkSIRResponse;


    public LoginPresenterImpl(AppCompatActivity context, LoginView loginView, LoginInteractImpl loginSIRInteractImpl) {
        mLoginView = loginView;
        mLoginInteract = loginSIRInteractImpl;
        mClientLibraryItemListAdapter = new ClientLibraryItemListAdapter(context);
        mCountryLibraryItemListAdapter = new CountryLibraryItemListAdapter(context);
        mPartnerLibraryItemListAdapter = new PartnerLibraryItemListAdapter(context);
    }

    @Override
    public void checkAndStartActivation() {
        // Activation needs both a connection and a selected library, and failing either shows the
        // no-internet message; a missing terms acceptance gets its own error.
        if (NetworkUtils.isConnectionAvailable() && mSelectedClient != null) {
            if (mLoginView.isTermsAccepted()) {
                initializeLogin();
            } else
                mLoginView.showAcceptTermsMessageError();
        } else {
            mLoginView.showMessageError(App.getContext().getString(R.string.STRING_ERROR_MESSAGE_DIALOG_NO_INTERNET_LOGIN));
        }
    }

    /**
     * The library and partner are stored in AppStates before the login call, and provideUriCode
     * later reads the library back from AppStates.
     */
    private void initializeLogin() {
        notifyActivating();
        storeCurrentLibraryAndPartner();
        handleLoginBySelectedClient();
    }

    private void storeCurrentLibraryAndPartner() {
        AppStates.sharedAppStates().storeClientLibrary(mSelectedClient);
        if (mPartnerLibraryItemListAdapter.getCount() > 0) {
            // With no explicit partner the first one is used: partners [A, B] with none chosen
            // stores A's clientId, and an empty partner list stores an empty id.
            PartnerLibrary partnerLibrary = mSelectedPartnerLibraryClient == null ? (PartnerLibrary) mPartnerLibraryItemListAdapter.getItem(0) : mSelectedPartnerLibraryClient;
            AppStates.sharedAppStates().setPartnerLibraryId(partnerLibrary.clientId);
        } else
            AppStates.sharedAppStates().setPartnerLibraryId("");
    }

    private void notifyActivating() {
        mLoginView.showProgressActivating();
    }

    /**
     * SSO libraries of type SIR, matched case-insensitively, launch an external login intent;
     * non-SSO libraries log in through the interactor with the typed user name and password.
     */
    private void handleLoginBySelectedClient() {
        if (mSelectedClient.isSSO()) {
            if (mSelectedClient.sso.type.equalsIgnoreCase("SIR")) {
                new LoginSIRIntent(App.getContext(), mSelectedClient).launch();
            } else if (mSelectedClient.sso.type.equalsIgnoreCase("OTK")) {

            }
        } else {
            // Cleared so onLoginSuccess stores the typed credentials rather than a stale SIR
            // profile.
            loginOtkSIRResponse = null;
            mLoginInteract.loginOtk(mSelectedClient, mLoginView.provideUserName(), mLoginView.providePass(), this);
        }
    }

    public void notifyStartNewLogin() {

    }

    @Override
    public void loadLibrariesAndCredentials() {
        mLoginView.showProgressLoading();
        mLoginInteract.loadVendors(this);
    }

    @Override
    public void OnUnlinkedDevice() {
        mLoginView.showMaxActivationDevicesMessageError();
    }

    @Override
    public void onLoginError(String error) {
        // A failed login clears the stored user id before the progress is hidden and the error is
        // shown.
        AppStates.sharedAppStates().setVelvitroUserId("");
        onActivationError(error);
    }

    @Override
    public void onLoginSuccess() {
        // When an SIR profile is present it supplies the stored identity; otherwise the values
        // currently typed in the view are saved.
        if (loginOtkSIRResponse != null) {
            AppStates.sharedAppStates().setVendorNameActivatedUser(loginOtkSIRResponse.uid);
            AppStates.sharedAppStates().setActivatedUserPassword(loginOtkSIRResponse.uid);
        } else {
            AppStates.sharedAppStates().setVendorNameActivatedUser(mLoginView.provideUserName());
            AppStates.sharedAppStates().setActivatedUserPassword(mLoginView.providePass());
        }
        mLoginView.navigateToHome();
    }

    private void onActivationError(String error) {
        mLoginView.hideProgressActivating();
        mLoginView.showMessageError(error);
    }

    @Override
    public void onVendorError(String error) {
        mLoginView.hideProgressLoading();

        // Without a connection, the interactor's error text is replaced by the generic no-internet
        // message.
        if (!NetworkUtils.isConnectionAvailable()) {
            mLoginView.showMessageError(App.getContext().getString(R.string.STRING_ERROR_MESSAGE_DIALOG_NO_INTERNET_LOGIN));
        } else mLoginView.showMessageError(error);
    }

    @Override
    public void onVendorSuccess(List<ClientLibrary> libraries) {
        // Selects the country at index 0 of the country adapter, so that adapter must already hold
        // at least one country; this cascades into library and partner selection.
        setCountryClient((Locale) mCountryLibraryItemListAdapter.getItem(0));
        mLoginView.hideProgressLoading();
    }

    @Override
    public void onVendorCountries(List<Locale> countries) {
        mCountryLibraryItemListAdapter.setCountriesLibrariesList(countries);
    }

    private void loadPartnersAndCredentialsFromSelectedClient(ClientLibrary library) {

        // The partner list is replaced first, then the partner params are requested with a
        // listener bound to the view.
        mPartnerLibraryItemListAdapter.setPartnerLibrariesList(mLoginInteract.getPartnersLibraryFromClient(library));

        // Load partner library params
        mLoginInteract.getPartnerLibraryParams(library.clientId, new LoginLibraryParamsListener(mLoginView));
        mLoginView.notifyPartnerLibraryDataSetChanged();
    }

    /**
     * SSO libraries hide the credential fields; others show them filled for clientId, which is the
     * library's id on library selection and the partner's id on partner selection.
     */
    private void loadCredentials(String clientId) {
        if (mSelectedClient.isSSO())
            mLoginView.hideLoginCredentials();
        else {
            mLoginView.showLoginCredentials();
            mLoginView.setCredentials(mLoginInteract.getCredentialsFromClientLibrary(clientId));
        }
    }

    public ClientLibraryItemListAdapter getClientLibraryItemListAdapter() {
        return mClientLibraryItemListAdapter;
    }

    public PartnerLibraryItemListAdapter getPartnerLibraryItemListAdapter() {
        return mPartnerLibraryItemListAdapter;
    }

    public CountryLibraryItemListAdapter getCountryItemListAdapter() {
        return mCountryLibraryItemListAdapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
        // Posted to the spinner's message queue so the handling runs after the current selection
        // callback returns; the item's type decides whether a country, library or partner was
        // picked.
        parent.post(() -> {
            Object selectedItem = parent.getItemAtPosition(position);
            if (selectedItem instanceof Locale) {
                setCountryClient((Locale) selectedItem);
            } else if (selectedItem instanceof ClientLibrary) {
                setSelectionClient((ClientLibrary) selectedItem);
            } else if (selectedItem instanceof PartnerLibrary) {
                PartnerLibrary selectedPartnerLibrary = (PartnerLibrary) selectedItem;
                setSelectionPartnerLibraryClient(selectedPartnerLibrary);
                loadCredentials(selectedPartnerLibrary.clientId);
            }

        });
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        parent.post(() -> {
            // Falls back to the first country and moves the spinner back to position 0.
            setCountryClient((Locale) mCountryLibraryItemListAdapter.getItem(0));
            parent.setSelection(0);
        });
    }

    /**
     * Replaces the library list with that country's libraries and selects the first one, so the
     * filtered list must not be empty.
     */
    private void setCountryClient(Locale localeCountry) {
        mClientLibraryItemListAdapter.setClientLibrariesList(mLoginInteract.filterClientLibraryByCountry(localeCountry));
        setSelectionClient((ClientLibrary) mClientLibraryItemListAdapter.getItem(0));
    }

    private void setSelectionClient(ClientLibrary client) {
        mSelectedClient = client;
        loadPartnersAndCredentialsFromSelectedClient(client);
        loadCredentials(client.clientId);
        // Reset after loading so that a new library starts with no explicit partner, which makes
        // storeCurrentLibraryAndPartner use the first partner.
        setSelectionPartnerLibraryClient(null);

        mLoginView.notifyLibraryDataSetChanged();

        // Starts activation automatically when a previous user is remembered and the country
        // offers exactly one library, so saved credentials log in without a tap.
        if (mLoginInteract.hasOldUserLogged() && mClientLibraryItemListAdapter.getCount() == 1)
            checkAndStartActivation();

    }

    private void setSelectionPartnerLibraryClient(PartnerLibrary partnerLibrary) {
        mSelectedPartnerLibraryClient = partnerLibrary;
    }

    /**
     * Prefills the previous user's name and password and ticks the terms box, which pairs with the
     * automatic activation in setSelectionClient.
     */
    public void onCreateView() {
        if (mLoginInteract.hasOldUserLogged()) {
            mLoginView.setDefaultUserText(mLoginInteract.getOldUserName());
            mLoginView.setDefaultPassText(mLoginInteract.getOldUserPass());
            mLoginView.checkTermsAndConditions();
        }
    }

    //LOGIN SIR
    public void provideUriCode(Uri intent) {
        // Only URIs carrying a profile query parameter are handled; any other URI is ignored.
        if (intent.getQueryParameterNames().contains("profile")) {
            // The decoded profile is kept before the SSO login call, because onLoginSuccess reads
            // its uid.
            loginOtkSIRResponse = new Gson().fromJson(Utils.decodeToString(intent.getQueryParameter("profile")), LoginOtkSIRResponse.class);
            // The raw profile value and the library stored in AppStates during initializeLogin are
            // passed to the interactor.
            mLoginInteract.loginOtkSSO(intent.getQueryParameter("profile"), AppStates.sharedAppStates().getClientLibrary(), this);
        }
    }
}
