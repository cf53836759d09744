/*
 * Builds the library params Retrofit service from the shared NetworkModule instance, using the
 * base URL from string resources on every call.
 */
package velvitro.reader.main.model.network;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.utils.network.NetworkModule;

public class ProviderMainServices {
    final NetworkModule networkModule;

    public ProviderMainServices() {
        networkModule = NetworkModule.instance();
    }

    public LibraryParamsNetworkService provideLibraryParamsNetworkService() {
        return networkModule.provideCall(App.getContext().getString(R.string.BASE_URL))
                .create(LibraryParamsNetworkService.class);
    }
}
