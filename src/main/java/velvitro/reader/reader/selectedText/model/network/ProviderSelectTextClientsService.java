/*
 * Builds network clients for the lookup services from the shared NetworkModule, both against the
 * base URL stored in the app's string resources. Each call creates a new client, and App's context
 * must be available when it runs.
 */
package velvitro.reader.reader.selectedText.model.network;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.utils.network.NetworkModule;

public class ProviderSelectTextClientsService {
    final NetworkModule networkModule = NetworkModule.instance();

    public ClientWikiService providerClientWikiService() {
        return networkModule
                .provideCall(App.getContext().getString(R.string.BASE_URL))
                .create(ClientWikiService.class);
    }

    public ClientTranslateService providerClientTranslateService() {
        return networkModule
                .provideCall(App.getContext().getString(R.string.BASE_URL))
                .create(ClientTranslateService.class);
    }
}
