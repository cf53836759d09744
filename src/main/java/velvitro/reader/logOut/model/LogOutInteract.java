/*
 * Callback contract for an asynchronous sign-off that ends in success or an error message.
 */
package velvitro.reader.logOut.model;

public interface LogOutInteract {
    interface OnSignOffUserListener {
        void onSuccess();

        void onError(String mensaje);
    }

    void signOffUser(OnSignOffUserListener listener);
}
