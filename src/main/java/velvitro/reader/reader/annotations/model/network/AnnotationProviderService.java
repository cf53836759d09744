/*
 * Builds the Retrofit-backed AnnotationReaderService from the shared NetworkModule. The base URL
 * comes from the app's BASE_URL string resource.
 */
package velvitro.reader.reader.annotations.model.network;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.utils.network.NetworkModule;
import retrofit2.Retrofit;

public class AnnotationProviderService {

    private final NetworkModule networkModule = NetworkModule.instance();

    public AnnotationProviderService(String baseUrl) {
    }

    public AnnotationReaderService providerVelvitroReaderNetworkService() {
        Retrofit call =
                networkModule.provideCall(App.getContext().getString(R.string.BASE_URL));
        // Each call creates a new service proxy through Retrofit.create.
        return call.create(AnnotationReaderService.class);
    }

}
