/*
 * Builds a BookClubSessionNetworkService from the shared NetworkModule for a given base URL.
 */
package velvitro.reader.bookClub.model.network;

import velvitro.reader.utils.network.NetworkModule;

public class ProviderBookClubService {
    final NetworkModule networkModule;

    public ProviderBookClubService() {
        this.networkModule = NetworkModule.instance();
    }

    public BookClubSessionNetworkService providerBookClubSessionNetworkService(final String baseUrl){
        // A base ending in "api" becomes "api/", while one already ending in "/" is passed as is.
        return networkModule.provideCall(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/").create(BookClubSessionNetworkService.class);
    }


}
