/*
 * Adapts library-parameter callbacks to the login screen. A successful response shows or hides the
 * forgot-password button and the self-registration button on the given LoginView, while the
 * prepare and error callbacks do nothing.
 */
package velvitro.reader.logIn.presenter.listener;

import velvitro.reader.logIn.view.LoginView;
import velvitro.reader.main.model.MainInteract;
import velvitro.reader.main.model.network.response.ParamsResponse;

public class LoginLibraryParamsListener implements MainInteract.OnLibraryParamsListerner {

    private final LoginView mLoginView;

    public LoginLibraryParamsListener(LoginView mLoginView) {
        this.mLoginView = mLoginView;
    }

    @Override
    public void onLibraryParamsPrepare(ParamsResponse response) {

    }

    @Override
    public void onLibraryParamsSuccess(final ParamsResponse response) {

        // A null response changes neither control, so each keeps the visibility it already had.
        if (response != null) {

            if (response.isForgotPasswordEnabled) {
                mLoginView.showForgotPasswordUrl();
            } else {

                mLoginView.hideForgotPasswordUrl();
            }

            if (response.registrationEnabled) {

                mLoginView.showAutoRegister();
            } else {

                mLoginView.hideAutoRegister();
            }
        }
    }

    @Override
    public void onLibraryParamsError(String message) {

    }
}
