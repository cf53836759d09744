/*
 * Builds the two network service clients the holds screens use, each created by the shared network
 * module against the library URL held in app state.
 */
package velvitro.reader.holds.model.network;

import velvitro.reader.library.model.network.LoanNetworkService;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.network.NetworkModule;

public class ProviderHoldsServices {

    private final NetworkModule networkModule;

    public ProviderHoldsServices() {
        networkModule = NetworkModule.instance();
    }

    public HoldsServices providerHoldsService() {
        // The base URL is read again on every call, so a changed library URL takes effect on the
        // next service created.
        return networkModule.provideCall(AppStates.sharedAppStates().getKeyPrefLibraryUrl()).create(HoldsServices.class);
    }

    public LoanNetworkService providerLibraryServices() {
        return networkModule.provideCall(AppStates.sharedAppStates().getKeyPrefLibraryUrl()).create(LoanNetworkService.class);
    }

}
