/*
 * Signs a user off in two steps: a logout request against the stored library URL, then device
 * deactivation through LoginInteractImpl. The request runs on the RxJava io scheduler, and its
 * callbacks arrive on the Android main thread. Only a completed request starts deactivation. A
 * failure at either step goes to the listener's onError, and onSuccess fires only after
 * deactivation succeeds.
 */
package velvitro.reader.logOut.model;

import velvitro.reader.logIn.model.LoginInteract;
import velvitro.reader.logIn.model.LoginInteractImpl;
import velvitro.reader.logOut.model.network.ProviderLogOutService;
import velvitro.reader.utils.AppStates;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogOutInteractImpl implements LogOutInteract {

    private LoginInteractImpl mLoginInteract;
    private ProviderLogOutService mProviderLogOutService;

    public LogOutInteractImpl() {
        this.mLoginInteract = new LoginInteractImpl();
        this.mProviderLogOutService = new ProviderLogOutService();
    }

    @Override
    public void signOffUser(OnSignOffUserListener listener) {
        // A service is created from the current library URL on every call, so a URL changed since
        // construction is still used.
        mProviderLogOutService.providerLogoutNetworkService(AppStates.sharedAppStates().getKeyPrefLibraryUrl())
                .logOutOtk()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                        // Deactivation starts only after the logout request completes without
                        // error.
                        deactivateDevice(listener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The listener may receive null here, because getLocalizedMessage returns
                        // null for throwables that carry no message.
                        listener.onError(e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
    }

    /**
     * Both results from LoginInteractImpl are passed straight to the sign-off listener, unchanged.
     */
    private void deactivateDevice(OnSignOffUserListener listener) {
        this.mLoginInteract.putDeactivationDevice(new LoginInteract.OnLogOutFinishedListener() {
            @Override
            public void onLogOutSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onLogOutError(String message) {
                listener.onError(message);
            }
        });
    }

}
