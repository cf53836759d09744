package velvitro.reader.nubePlayer.model.network;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.utils.network.NetworkModule;

public class ProviderNubePlayerServices {

    private final NetworkModule networkModule;

    public ProviderNubePlayerServices() {
        networkModule = NetworkModule.instance();
    }

    /**
     * Method that returns an instance of the last reading service
     *
     * @return instance the last reading service
     */
    public LastMediaService providerLastReadingService() {
        // A new service is built on every call. The base URL is read from the BASEURL_NUBEPLAYER
        // string resource.
        return networkModule.provideCall(App.getContext().getString(R.string.BASEURL_NUBEPLAYER))
                .create(LastMediaService.class);
    }
}
