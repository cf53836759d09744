/*
 * Screen operations that LogOutPresenterImpl calls for the sign-off flow and the user photo.
 */
package velvitro.reader.logOut.view;

public interface LogOutView {
    void showProgressSignOff();

    void showLogOutMessageError();

    void hideProgressSignOff();

    void showSuccessSignOff();

    void navigateToLogin();

    void showConfirmSignOff();

    void showChooseImageModeDialog();

    void loadPhotoUser();
}
