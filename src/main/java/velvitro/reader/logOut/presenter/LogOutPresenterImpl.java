/*
 * Connects LogOutView and LogOutInteractImpl for sign-off and photo actions. signOffUser logs an
 * analytics event, shows progress and starts the interactor with this presenter as its listener.
 * onError or onSuccess then hides the progress and shows the matching dialog. A photo tap is
 * logged and forwarded to the view.
 */
package velvitro.reader.logOut.presenter;

import velvitro.reader.logOut.model.LogOutInteract;
import velvitro.reader.logOut.model.LogOutInteractImpl;
import velvitro.reader.logOut.view.LogOutView;
import velvitro.reader.utils.firebase.AppFirebaseAnalytics;

public class LogOutPresenterImpl implements LogOutPresenter, LogOutInteract.OnSignOffUserListener {

    private final LogOutView mLogOutView;
    private final LogOutInteractImpl mLogOutInteract;

    public LogOutPresenterImpl(LogOutView logOutView, LogOutInteractImpl logOutInteract) {
        this.mLogOutView = logOutView;
        this.mLogOutInteract = logOutInteract;
        // The constructor calls into the view right away, so the view's photo widget must already
        // be bound when the presenter is created.
        this.mLogOutView.loadPhotoUser();
    }

    public void signOffUser() {
        AppFirebaseAnalytics.getInstance().logFirebaseEvent("account_button_deactivate");
        this.mLogOutView.showProgressSignOff();
        // Passing this as the listener routes the outcome back to onError or onSuccess below.
        this.mLogOutInteract.signOffUser(this);
    }

    @Override
    public void onError(String message) {
        // The message argument is ignored; the view shows its own fixed error text. The error
        // dialog appears before progress hides, while on success progress hides first.
        this.mLogOutView.showLogOutMessageError();
        this.mLogOutView.hideProgressSignOff();
    }

    @Override
    public void onSuccess() {
        this.mLogOutView.hideProgressSignOff();
        this.mLogOutView.showSuccessSignOff();
    }

    public void OnClickPhotouser() {
        AppFirebaseAnalytics.getInstance().logFirebaseEvent("account_button_user_photo");
        mLogOutView.showChooseImageModeDialog();
    }
}
