package velvitro.reader.settings.model.subscribers;

import velvitro.reader.picture.model.network.response.PatronsResponse;
import velvitro.reader.settings.model.SettingsInteract;
import velvitro.reader.utils.AppStates;

import rx.Subscriber;

/**
 * Stores the auto-accept holds flag the server answers with and hands it to the listener; a
 * failed post (no listener) leaves the flag pending so that it is sent again.
 */
public class PatronsConfigSubscriber extends Subscriber<PatronsResponse> {

    private final SettingsInteract.SettingsHoldsListener mListener;

    public PatronsConfigSubscriber(SettingsInteract.SettingsHoldsListener listener) {
        mListener = listener;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (mListener == null) AppStates.sharedAppStates().setPendingSettingsAutoAcceptHolds(true);
    }

    @Override
    public void onNext(PatronsResponse patronsResponse) {
        AppStates.sharedAppStates().setPendingSettingsAutoAcceptHolds(false);
        if (patronsResponse.autoAcceptHolds == null) return;
        AppStates.sharedAppStates().setSettingsAutoAcceptHolds(patronsResponse.autoAcceptHolds);
        if (mListener != null)
            mListener.isAutoAcceptHoldListener(patronsResponse.autoAcceptHolds);
    }
}
