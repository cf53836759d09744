/*
 * Creates a BrandingLoginNetworkService from the shared NetworkModule for a base URL.
 */
package velvitro.reader.brandingLogin.model.network;

import velvitro.reader.utils.network.NetworkModule;

public class BrandingLoginService {
    final NetworkModule networkModule;

    public BrandingLoginService() {
        this.networkModule = NetworkModule.instance();
    }

    public BrandingLoginNetworkService providerBrandingLoginNetworkService(final String baseUrl){
        // Unlike ProviderBookClubService, this adds no trailing slash and passes baseUrl through
        // as given.
        return networkModule.provideCall(baseUrl).create(BrandingLoginNetworkService.class);
    }

}
