/*
 * Builds a StatisticsService client through the shared NetworkModule, with its base URL taken from
 * the library URL currently held in app state.
 */
package velvitro.reader.statistics.model.network;

import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.network.NetworkModule;

public class ProviderStatisticsService {

    private final NetworkModule networkModule;

    public ProviderStatisticsService() {
        networkModule = NetworkModule.instance();
    }

    /**
     * The URL is read again on each call, so a later change to the library URL affects only
     * clients created after it.
     */
    public StatisticsService providerStatisticsService() {

        return networkModule
                .provideCall(AppStates.sharedAppStates().getKeyPrefLibraryUrl())
                .create(StatisticsService.class);
    }
}
