/*
 * Builds a FindawayNetworkService for any base URL from the shared NetworkModule, which the
 * constructor fetches once and every call reuses.
 */
package velvitro.reader.findaway.model.network;

import velvitro.reader.utils.network.NetworkModule;

public class ProviderFindawayService {

    private final NetworkModule networkModule;

    public ProviderFindawayService() {
        networkModule = NetworkModule.instance();
    }

    public FindawayNetworkService providerFindawayNetworkService(final String baseUrl) {
        return networkModule.provideCall(baseUrl).create(FindawayNetworkService.class);
    }
}
