/*
 * Builds a PicturePatronsService against the library URL read from AppStates on every call, so a
 * changed library URL takes effect on the next request.
 */
package velvitro.reader.picture.model.network;

import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.network.NetworkModule;

public class ProviderPatronsService {


    private final NetworkModule networkModule = NetworkModule.instance();

    public PicturePatronsService providerPatronsInfoNetworkService() {
        return networkModule
                .provideCall(AppStates.sharedAppStates().getKeyPrefLibraryUrl())
                .create(PicturePatronsService.class);
    }
}
