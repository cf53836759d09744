/*
 * Loads the login choices and logs the user in. loadVendors chains three requests, client
 * libraries, then partner libraries, then vendor credentials, each run on the io scheduler and
 * observed on the main thread, and caches each result in a field; only after the credentials
 * arrive does the listener get the countries and then the clients. The lookup methods only read
 * those cached lists, so before loading finishes they see the initial empty lists. The login
 * methods call the OTK service at the library's url and report through a LoginSubscriber, taking
 * stored state from AppStates.
 */
package velvitro.reader.logIn.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.logIn.model.models.PartnerLibrary;
import velvitro.reader.logIn.model.models.VendorCredential;
import velvitro.reader.logIn.model.network.ProviderClientsService;
import velvitro.reader.logIn.model.network.response.RegistrationActiveDevice;
import velvitro.reader.logIn.model.subscribers.ClientsLibrarySubscriber;
import velvitro.reader.logIn.model.subscribers.CredentialsSubscriber;
import velvitro.reader.logIn.model.subscribers.LoginSubscriber;
import velvitro.reader.logIn.model.subscribers.LogoutSubscriber;
import velvitro.reader.logIn.model.subscribers.PartnerLibrarySubscriber;
import velvitro.reader.main.model.MainInteract;
import velvitro.reader.main.model.MainInteractImpl;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.Utils;
import velvitro.reader.utils.countries.CountryUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads client libraries, partner libraries and credential prompts, and logs the user in (OTK,
 * single sign-on, OAuth) or deactivates this device, through the subscribers in
 * logIn.model.subscribers.
 */
public class LoginInteractImpl implements LoginInteract {

    /**
     * One service object per instance, used for every request below.
     */
    private final ProviderClientsService mProviderClientsService = new ProviderClientsService();
    /**
     * The cached lists start empty and are replaced whole when each load step succeeds.
     */
    private List<ClientLibrary> mClientLibraries = new ArrayList<>();
    private List<PartnerLibrary> mPartnerLibraries = new ArrayList<>();
    private List<VendorCredential> mVendorCredentials = new ArrayList<>();

    /**
     * Client libraries first; their ids then select the partner libraries and the credentials.
     * Countries are reported before the libraries.
     */
    @Override
    public void loadVendors(OnLoadingVendor listener) {
        mProviderClientsService.providerClientsNetworkService()
                .getClientLibraries()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientsLibrarySubscriber(new OnClientLibraryListener() {
                    @Override
                    public void onClientLibrarySuccess(List<ClientLibrary> clientLibraries) {
                        // Stored before loadPartnersAndCredentials runs, because that method
                        // builds its id list from this field.
                        mClientLibraries = clientLibraries;
                        loadPartnersAndCredentials(listener);
                    }

                    @Override
                    public void onClientLibraryError(String error) {
                        listener.onVendorError(error);
                    }
                }));
    }

    private void loadPartnersAndCredentials(OnLoadingVendor listener) {
        // The client ids are given to both the partner and the credentials subscribers.
        List<String> clientIds = new ArrayList<>();
        for (ClientLibrary clientLibrary : mClientLibraries) {
            clientIds.add(clientLibrary.clientId);
        }
        mProviderClientsService.providerClientsInfoNetworkService()
                .getPartnerLibraries()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PartnerLibrarySubscriber(clientIds, partnerLibraries -> {
                    mPartnerLibraries = partnerLibraries;
                    // The credentials request starts only after the partners arrive, so
                    // mPartnerLibraries is already set when onVendorSuccess fires.
                    mProviderClientsService.providerClientsInfoNetworkService()
                            .getVendorCredential()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CredentialsSubscriber(clientIds, new OnCredentialsLibraryListener() {
                                @Override
                                public void OnCredentialsLibrarySuccess(List<VendorCredential> vendors) {
                                    mVendorCredentials = vendors;
                                    listener.onVendorCountries(getCountries());
                                    listener.onVendorSuccess(mClientLibraries);
                                }

                                @Override
                                public void OnCredentialsLibraryError(String error) {
                                    listener.onVendorError(error);
                                }
                            }));
                }));
    }

    /**
     * Keeps the order in which countries first appear and drops codes that CountryUtils cannot
     * resolve; for example, clients with "FRA", "FRA" and "ESP" give France and Spain.
     */
    private List<Locale> getCountries() {
        List<Locale> countries = new ArrayList<>();
        for (ClientLibrary clientLibrary : mClientLibraries) {
            Locale country = CountryUtils.getInstance().getCountryByCodeISO3(clientLibrary.country);
            if (country != null && filterClientLibraryByCountry(country).size() > 0
                    && !containsCountry(countries, country)) {
                countries.add(country);
            }
        }
        return countries;
    }

    private boolean containsCountry(List<Locale> countries, Locale country) {
        for (Locale locale : countries) {
            // Compares only the region codes, ignoring case, so two locales for the same country
            // with different languages count as one.
            if (locale.getCountry().equalsIgnoreCase(country.getCountry())) return true;
        }
        return false;
    }

    /**
     * Resolves each library's country code again on every call and keeps the libraries whose
     * region equals the given one.
     */
    public List<ClientLibrary> filterClientLibraryByCountry(Locale country) {
        List<ClientLibrary> clientLibraries = new ArrayList<>();
        for (ClientLibrary clientLibrary : mClientLibraries) {
            Locale libraryCountry = CountryUtils.getInstance().getCountryByCodeISO3(clientLibrary.country);
            if (libraryCountry != null && libraryCountry.getCountry().equalsIgnoreCase(country.getCountry())) {
                clientLibraries.add(clientLibrary);
            }
        }
        return clientLibraries;
    }

    /**
     * The bundled default credential (the first entry) serves clients that have none of their own.
     */
    @Override
    public VendorCredential getCredentialsFromClientLibrary(String clientId) {
        for (VendorCredential vendorCredential : mVendorCredentials) {
            // Client ids are compared ignoring case, and the first match wins.
            if (vendorCredential.clientId.equalsIgnoreCase(clientId)) {
                return vendorCredential;
            }
        }
        // Returns null only when no credentials have been loaded.
        return mVendorCredentials.isEmpty() ? null : mVendorCredentials.get(0);
    }

    @Override
    public List<PartnerLibrary> getPartnersLibraryFromClient(ClientLibrary clientLibrary) {
        List<PartnerLibrary> partnerLibraries = new ArrayList<>();
        for (PartnerLibrary partnerLibrary : mPartnerLibraries) {
            // A partner belongs to a client when its partnerOf equals the client id, ignoring
            // case.
            if (partnerLibrary.partnerOf.equalsIgnoreCase(clientLibrary.clientId)) {
                partnerLibraries.add(partnerLibrary);
            }
        }
        return partnerLibraries;
    }

    public void getPartnerLibraryParams(String clientId, MainInteract.OnLibraryParamsListerner listener) {
        // A new MainInteractImpl is made for each call, and the result reaches the caller only
        // through the listener.
        new MainInteractImpl().getLibraryParams(clientId, listener);
    }

    /**
     * A user activated by an older version left name and password in the legacy store.
     */
    public boolean hasOldUserLogged() {
        // Both the name and the password must be non-empty; the legacy store returns them as a
        // two-element array, name first.
        return !getOldUserName().isEmpty() && !getOldUserPass().isEmpty();
    }

    public String getOldUserName() {
        return AppStates.sharedAppStates().getOldUserPassword()[0];
    }

    public String getOldUserPass() {
        return AppStates.sharedAppStates().getOldUserPassword()[1];
    }

    @Override
    public void loginOtk(ClientLibrary clientLibrary, String username, String pwd, OnLoginFinishedListener listener) {
        mProviderClientsService.providerOTKNetworkService(clientLibrary.url)
                .loginOtk(clientLibrary.clientId, username, pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber(listener));
    }

    /**
     * The encoded profile is kept, so the session can be renewed with it later.
     */
    public void loginOtkSSO(String profile, ClientLibrary clientLibrary, OnLoginFinishedListener listener) {
        // The profile is stored before the request is sent, so it stays stored even if the login
        // fails.
        AppStates.sharedAppStates().setProfileUser(profile);
        mProviderClientsService.providerOTKNetworkService(clientLibrary.url)
                .loginOtkSSO(clientLibrary.clientId, profile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber(listener));
    }

    public void loginOAUTH(ClientLibrary clientLibrary, String code, OnLoginFinishedListener listener) {
        mProviderClientsService.providerOTKNetworkService(clientLibrary.url)
                .loginOAUTH(clientLibrary.clientId, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber(listener));
    }

    /**
     * Renews the session of the stored user with the stored credentials (or SSO profile); the
     * activation of this device is checked again on the way.
     */
    public void loginOtkUser(OnLoginFinishedListener listener) {
        ClientLibrary clientLibrary = AppStates.sharedAppStates().getClientLibrary();
        // The SSO path needs both an SSO library and a non-empty stored profile; otherwise the
        // stored vendor name and password are sent to loginOtk.
        if (clientLibrary.isSSO() && !AppStates.sharedAppStates().getProfileUser().isEmpty()) {
            loginOtkSSO(AppStates.sharedAppStates().getProfileUser(), clientLibrary, listener);
        } else {
            loginOtk(clientLibrary, AppStates.sharedAppStates().getVendorNameActivatedUser(),
                    AppStates.sharedAppStates().getActivatedUserPassword(), listener);
        }
    }

    public void putDeactivationDevice(OnLogOutFinishedListener listener) {
        // Sends RegistrationActiveDevice(false) for this device's id; the outcome goes to the
        // listener through LogoutSubscriber.
        mProviderClientsService.providerLibraryActivationNetworkDevice()
                .putRegistrationDevice(Utils.getDeviceId(), new RegistrationActiveDevice(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LogoutSubscriber(listener));
    }
}
