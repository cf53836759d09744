package velvitro.reader.logIn.view;

import velvitro.reader.logIn.model.models.VendorCredential;

/**
 * Login view interface
 */
public interface LoginView {

    /**
     * check terms of use
     */
    void checkTermsAndConditions();

    /**
     * show an error message
     */
    void showMessageError( final String message );

    /**
     * notify max of activations( processing device linking )
     */
    void showMaxActivationDevicesMessageError();

    /**
     * show progress display
     */
    void showProgressLoading();

    /**
     * hide progress display
     */
    void hideProgressLoading();

    /**
     * show activation progress display
     */
    void showProgressActivating();

    /**
     * hide activation progress display
     */
    void hideProgressActivating();

    /**
     * launch terms of use error alert
     */
    void showAcceptTermsMessageError();

    /**
     * LoginActivity implements this as a no-op.
     */
    void showActivationSuccess();

    void showAutoRegister();

    void hideAutoRegister();

    void hideForgotPasswordUrl();

    void showForgotPasswordUrl();

    void setDefaultUserText( final String user );

    void setDefaultPassText( final String user );

    void setClientLibrarySelect( final int libraryPosition );

    /**
     * update client view to allow navigating to main activity
     */
    void navigateToHome();

    void loadOTKCredentials();

    boolean isTermsAccepted();

    /**
     * LoginActivity reads the password field when the user-name edit text is hidden.
     */
    String provideUserName();

    /**
     * Implementations may return the user name when the password field is hidden.
     */
    String providePass();

    void notifyLibraryDataSetChanged();

    void notifyPartnerLibraryDataSetChanged();

    void showLoginCredentials();

    void hideLoginCredentials();

    /**
     * LoginActivity ignores a null credential and keeps the current hints and visibility.
     */
    void setCredentials( VendorCredential vendorCredential );

    void clearEditTextCredentials();
}
