/*
 * Finishes a logout. Once the logout request completes, it starts a request to delete this
 * device's registration, clears the stored user id and activated-user password, and reports
 * success. The deletion runs on the io scheduler without being awaited, so its failure is only
 * logged to Crashlytics and never changes what the listener sees. A logout error reports the
 * localized message and leaves the stored user values untouched.
 */
package velvitro.reader.logIn.model.subscribers;

import com.crashlytics.android.Crashlytics;

import velvitro.reader.logIn.model.LoginInteract;
import velvitro.reader.logIn.model.network.ProviderClientsService;
import velvitro.reader.logIn.model.network.response.RegistrationResponse;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.Utils;

import rx.Observer;
import rx.schedulers.Schedulers;

public class LogoutSubscriber implements Observer<Void> {

    private ProviderClientsService mProviderClientsService;
    private final LoginInteract.OnLogOutFinishedListener mListener;

    public LogoutSubscriber(LoginInteract.OnLogOutFinishedListener listener) {
        mListener = listener;
        mProviderClientsService = new ProviderClientsService();
    }

    @Override
    public void onCompleted() {
        // The deletion request is only started here; the reset and the success callback follow at
        // once, without waiting for it.
        deleteRegistrationDevice();
        resetUserValues();
        this.mListener.onLogOutSuccess();
    }

    @Override
    public void onError(Throwable throwable) {
        this.mListener.onLogOutError(throwable.getLocalizedMessage());
        Crashlytics.logException(Utils.buildThrowable(throwable, LogoutSubscriber.class,
                "LogOut", "", 0));
    }

    @Override
    public void onNext(Void bulletin) {

    }

    private void deleteRegistrationDevice() {
        RegistrationResponse registrationResponse = new RegistrationResponse();
        mProviderClientsService
                .providerRegistrationNetworkService()
                .deleteRegistrationDevice(registrationResponse)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Crashlytics.logException(Utils.buildThrowable(throwable, LogoutSubscriber.class,
                                "deleteRegistrationDevice", "", 0));
                    }

                    @Override
                    public void onNext(String response) {
                    }
                });
    }

    /**
     * An empty user id makes the next login with activation enabled go through device activation
     * again.
     */
    private void resetUserValues() {
        AppStates.sharedAppStates().setVelvitroUserId("");
        AppStates.sharedAppStates().setActivatedUserPassword("");
    }

}
