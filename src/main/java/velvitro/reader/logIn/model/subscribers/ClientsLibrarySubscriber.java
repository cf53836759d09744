/*
 * Collects the client libraries whose app ids include "DIBAM" into one list. The list starts with
 * a default read from the bundled clientid raw resource and then gains matches from each batch the
 * network emits. The accumulated list goes to the listener on completion. On error it is still
 * delivered as a success whenever it holds at least one entry, such as the bundled default; only
 * an empty list produces an error callback.
 */
package velvitro.reader.logIn.model.subscribers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import velvitro.reader.R;
import velvitro.reader.logIn.model.LoginInteract;
import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.utils.Utils;

import org.json.JSONArray;

import rx.Observer;

public class ClientsLibrarySubscriber implements Observer<List<ClientLibrary>> {

    private final LoginInteract.OnClientLibraryListener mListener;
    private List<ClientLibrary> mClientLibraries;

    public ClientsLibrarySubscriber(LoginInteract.OnClientLibraryListener listener) {
        mListener = listener;
        mClientLibraries = new ArrayList<>();
        // The default is added at construction, so when present it is first in the list and
        // survives a failed request.
        ClientLibrary clientLibraryDefault = getClientLibraryDefault();
        if (clientLibraryDefault != null) {
            mClientLibraries.add(clientLibraryDefault);
        }
    }

    @Override
    public void onCompleted() {
        mListener.onClientLibrarySuccess(mClientLibraries);
    }

    @Override
    public void onError(Throwable e) {
        if (mClientLibraries.isEmpty()) {
            mListener.onClientLibraryError(e.getMessage());
        } else {
            mListener.onClientLibrarySuccess(mClientLibraries);
        }
    }

    @Override
    public void onNext(List<ClientLibrary> response) {

        // Each emitted batch is filtered and appended. A batch with no "DIBAM" entry adds nothing,
        // and duplicates across batches are not removed.
        for (ClientLibrary clientLibrary : response) {
            if (Arrays.asList(clientLibrary.appsId)
                    .contains("DIBAM")) {
                mClientLibraries.add(clientLibrary);
            }
        }

    }

    private ClientLibrary getClientLibraryDefault() {
        JSONArray clientIdRawResource =
                Utils.getJsonArrayFromRawResource(R.raw.clientid);

        Gson gson = new Gson();
        Type type = new TypeToken<List<ClientLibrary>>() {}.getType();
        List<ClientLibrary> clientLibrariesDefault =
                gson.fromJson(clientIdRawResource.toString(), type);

        for (ClientLibrary clientLibraryDefault : clientLibrariesDefault) {
            if (Arrays.asList(clientLibraryDefault.appsId).
                    contains("DIBAM")) {
                // Only the first "DIBAM" entry in the resource is considered. If its clientId is
                // empty, the method returns null without searching further, and no default is
                // added.
                return clientLibraryDefault.clientId.isEmpty() ? null : clientLibraryDefault;
            }
        }
        return null;
    }
}
