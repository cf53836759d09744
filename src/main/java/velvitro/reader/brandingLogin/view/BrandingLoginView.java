package velvitro.reader.brandingLogin.view;

/**
 * Screen operations driven by the branding (OAuth or URL) login presenter.
 */
public interface BrandingLoginView {

    void showMessageError(String message);

    boolean isTermsAccepted();

    void showAcceptTermsMessageError();

    void navigateToHome();

    void showProgressActivating();

    void hideProgressActivating();

    void requestOAUTH();

    void setLibraryName(String name);

    void defaultLibraryName();

    void showMaxActivationDevicesMessageError();
}
