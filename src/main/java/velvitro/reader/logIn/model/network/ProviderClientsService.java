/*
 * Builds Retrofit service proxies for the login module from the shared NetworkModule instance.
 * Each method passes a base URL to provideCall and then creates the service interface on the
 * result. Base URLs come from string resources, except for the OTK service.
 */
package velvitro.reader.logIn.model.network;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.utils.network.NetworkModule;

public class ProviderClientsService {

    final NetworkModule networkModule = NetworkModule.instance();

    public ClientsInfoNetworkService providerClientsInfoNetworkService() {
        // Resource lookups go through App.getContext(), so the app context must be available when
        // these methods run. The info and registration services share BASE_URL.
        return networkModule.provideCall(App.getContext().getString(R.string.BASE_URL)).create(ClientsInfoNetworkService.class);
    }

    public ClientNetworkService providerClientsNetworkService() {
        return networkModule.provideCall(App.getContext().getString(R.string.BASE_CLIENT_URL)).create(ClientNetworkService.class);
    }

    /**
     * Unlike the other services, the base URL is supplied by the caller instead of read from
     * resources.
     */
    public OTKNetworkService providerOTKNetworkService(String baseUrl) {
        return networkModule.provideCall(baseUrl).create(OTKNetworkService.class);
    }

    public RegistrationNetworkService providerRegistrationNetworkService() {
        return networkModule.provideCall(App.getContext().getString(R.string.BASE_URL)).create(RegistrationNetworkService.class);
    }

    public LibraryActivationNetworkDevice providerLibraryActivationNetworkDevice() {
        // Activation has its own URL resource, against which its relative endpoint paths resolve.
        return networkModule.provideCall(App.getContext().getString(R.string.LIBRARY_ACTIVATION_URL)).create(LibraryActivationNetworkDevice.class);
    }
}
