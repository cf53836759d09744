/*
 * Builds the list of vendor credentials used at login, seeded with a default parsed from the
 * bundled credentials raw resource. Each emitted batch keeps only credentials whose clientId is
 * "E0001" (ignoring case) or appears in the given client ids. The listener receives the whole
 * accumulated list after every batch rather than on completion. On error the listener still gets
 * success if the list is non-empty, and gets an error only when nothing was collected.
 */
package velvitro.reader.logIn.model.subscribers;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.R;
import velvitro.reader.logIn.model.LoginInteract;
import velvitro.reader.logIn.model.models.VendorCredential;
import velvitro.reader.utils.Utils;

import org.json.JSONObject;

import rx.Observer;

public class CredentialsSubscriber implements Observer<List<VendorCredential>> {

    private List<String> mClientIds;
    private List<VendorCredential> mVendorCredentials;
    private final LoginInteract.OnCredentialsLibraryListener mListener;

    public CredentialsSubscriber(List<String> clientIds, LoginInteract.OnCredentialsLibraryListener listener) {
        mClientIds = clientIds;
        mListener = listener;
        mVendorCredentials = new ArrayList<>();
        VendorCredential vendorCredential = getDefaultCredential();
        // Guarded so that a null default never becomes an entry of the list.
        if (vendorCredential != null) {
            mVendorCredentials.add(vendorCredential);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (mVendorCredentials.isEmpty()) {
            mListener.OnCredentialsLibraryError(e.getMessage());
        } else {
            mListener.OnCredentialsLibrarySuccess(mVendorCredentials);
        }
    }

    @Override
    public void onNext(List<VendorCredential> vendorCredentials) {

        for (VendorCredential vendorCredential : vendorCredentials) {
            if (vendorCredential.clientId.equalsIgnoreCase("E0001") || mClientIds.contains(vendorCredential.clientId)) {
                mVendorCredentials.add(vendorCredential);
            }
        }
        // Called once per batch, so a stream with several batches notifies the listener several
        // times, each time with the grown list.
        mListener.OnCredentialsLibrarySuccess(mVendorCredentials);
    }

    private VendorCredential getDefaultCredential() {
        JSONObject clientIdRawResource =
                Utils.getJsonFromRawResource(R.raw.credentials);
        Gson gson = new Gson();
        return gson.fromJson(clientIdRawResource.toString(), VendorCredential.class);
    }
}
