/*
 * Builds the history Retrofit service, reading the library base URL from shared app state on each
 * call rather than once.
 */
package velvitro.reader.history.model.network;

import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.network.NetworkModule;

public class ProviderHistoryServices {
    private final NetworkModule networkModule = NetworkModule.instance();

    public HistoryServices providerHistoryService() {
        return networkModule.provideCall(AppStates.sharedAppStates().getKeyPrefLibraryUrl())
                .create(HistoryServices.class);
    }
}
