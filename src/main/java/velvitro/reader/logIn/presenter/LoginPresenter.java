/*
 * Contract for loading login libraries and starting account activation.
 */
package velvitro.reader.logIn.presenter;

public interface LoginPresenter {
    void loadLibrariesAndCredentials();

    void checkAndStartActivation();
}
