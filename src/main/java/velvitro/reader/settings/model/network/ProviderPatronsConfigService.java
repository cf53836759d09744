/*
 * Builds the patrons config network interface from the shared NetworkModule, reading the library
 * URL from AppStates on each call, so a changed URL applies to the next request.
 */
package velvitro.reader.settings.model.network;

import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.network.NetworkModule;

public class ProviderPatronsConfigService {
    private final NetworkModule networkModule;


    public ProviderPatronsConfigService() {
        networkModule = NetworkModule.instance();
    }


    public PatronsConfigService providerPatronsInfoNetworkService() {
        return networkModule.provideCall(AppStates.sharedAppStates().getKeyPrefLibraryUrl())
                .create(PatronsConfigService.class);
    }
}
