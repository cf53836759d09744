/*
 * Gathers the partner libraries whose partnerOf value is among the given client ids, appending the
 * matches from each emitted batch. The listener is told of success with the gathered list both on
 * completion and on error. A failed request therefore yields a partial or empty list rather than
 * an error callback.
 */
package velvitro.reader.logIn.model.subscribers;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.logIn.model.LoginInteract;
import velvitro.reader.logIn.model.models.PartnerLibrary;

import rx.Observer;

public class PartnerLibrarySubscriber implements Observer<List<PartnerLibrary>> {

    private LoginInteract.OnPartnerLibraryListener mListener;
    private List<PartnerLibrary> mPartnerLibraries;
    private List<String> mClientIds;

    public PartnerLibrarySubscriber(List<String> clientIds, LoginInteract.OnPartnerLibraryListener listener) {
        mClientIds = clientIds;
        mListener = listener;
        mPartnerLibraries = new ArrayList<>();
    }

    @Override
    public void onCompleted() {
        mListener.OnPartnerLibrarySuccess(mPartnerLibraries);
    }

    @Override
    public void onError(Throwable e) {
        mListener.OnPartnerLibrarySuccess(mPartnerLibraries);
    }

    @Override
    public void onNext(List<PartnerLibrary> response) {
        for (PartnerLibrary partnerLibrary : response) {
            if (mClientIds.contains(partnerLibrary.partnerOf)) {
                mPartnerLibraries.add(partnerLibrary);
            }
        }
    }
}
