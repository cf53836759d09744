/*
 * Builds the network service interfaces used by the favorites screen. Both are created from the
 * NetworkModule singleton against the library URL held in AppStates.
 */
package velvitro.reader.favorites.model.network;

import velvitro.reader.library.model.network.LoanNetworkService;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.network.NetworkModule;

public class ProviderFavoritesServices {

    private final NetworkModule networkModule = NetworkModule.instance();

    /**
     * The library URL is read on every call, so a URL changed in AppStates takes effect for
     * services created afterwards.
     */
    public FavoritesServices providerFavoritesService(){
        return networkModule.provideCall(AppStates.sharedAppStates().getKeyPrefLibraryUrl())
                .create(FavoritesServices.class);
    }

    /**
     * Uses the same base URL as the favorites service but creates the loan service interface
     * instead.
     */
    public LoanNetworkService providerLibraryServices(){
        return networkModule.provideCall(AppStates.sharedAppStates().getKeyPrefLibraryUrl())
                .create(LoanNetworkService.class);
    }

}
