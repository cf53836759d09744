/*
 * Handles the result of a login request and drives the device steps that follow it. onNext stores
 * the response and, when a different user than the last recorded one logs in, wipes user data
 * while keeping the partner library id and client library. onCompleted then either saves the
 * session at once or, when a boolean resource enables device activation, activates this device or
 * checks the server's list of activated devices. The listener ends up with login success, a
 * localized error message, or an unlinked-device callback. Login errors are turned into
 * user-facing messages by matching text in the HTTP status and error body.
 */
package velvitro.reader.logIn.model.subscribers;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.util.List;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.logIn.model.LoginInteract;
import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.logIn.model.network.ProviderClientsService;
import velvitro.reader.logIn.model.network.response.ActivationDeviceResponse;
import velvitro.reader.logIn.model.network.response.LoginOtkResponse;
import velvitro.reader.logIn.model.network.response.RegistrationActiveDevice;
import velvitro.reader.logIn.model.network.response.RegistrationResponse;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.Utils;
import velvitro.reader.utils.firebase.AppFirebaseCrashlytics;
import velvitro.reader.utils.network.NetworkUtils;

import org.jetbrains.annotations.NotNull;

import retrofit2.HttpException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginSubscriber implements Observer<LoginOtkResponse> {

    private ProviderClientsService mProviderClientsService;
    private final LoginInteract.OnLoginFinishedListener mListener;
    /**
     * Read once from resources at construction; it selects between plain login and the
     * device-activation flow in handleUserLogin.
     */
    private Boolean hasActivationEnabled;
    /**
     * Set in onNext and read in onCompleted and the nested callbacks, so those paths depend on
     * onNext having run first; without an emission it stays null.
     */
    private LoginOtkResponse mLoginOtkResponse;

    public LoginSubscriber(LoginInteract.OnLoginFinishedListener listener) {
        mListener = listener;
        mProviderClientsService = new ProviderClientsService();
        hasActivationEnabled = App.getContext().getResources().getBoolean(R.bool.hasActivationEnabled);
    }

    @Override
    public void onCompleted() {
        handleUserLogin();
    }

    @Override
    public void onError(Throwable throwable) {
        final String errorMsg = handleErrorMessage(throwable);
        mListener.onLoginError(errorMsg);
        Crashlytics.logException(Utils.buildThrowable(throwable, LoginSubscriber.class,
                "Login", errorMsg, 0));
    }

    @Override
    public void onNext(LoginOtkResponse loginResponse) {
        mLoginOtkResponse = loginResponse;
        // The user-switch check is skipped when no previous user id is recorded (empty string);
        // the comparison ignores case.
        if (!AppStates.sharedAppStates().getLastVelvitroUserId().isEmpty() && !AppStates.sharedAppStates().getLastVelvitroUserId().equalsIgnoreCase(mLoginOtkResponse.userId)) {
            // Partner library id and client library are read before App.clearAllDataUser and
            // written back right after it, so they carry over to the new user.
            String partnerLibraryId = AppStates.sharedAppStates().getPartnerLibraryId();
            ClientLibrary clientLibrary = AppStates.sharedAppStates().getClientLibrary();

            App.clearAllDataUser();

            AppStates.sharedAppStates().setPartnerLibraryId(partnerLibraryId);
            AppStates.sharedAppStates().storeClientLibrary(clientLibrary);
        }
    }

    /**
     * Takes one of three paths. With activation disabled, it stores the user info and succeeds.
     * With activation enabled and no stored user id, it stores the info and then activates this
     * device. With a stored user id, it checks the server's device list first and stores the info
     * only if this device is still active.
     */
    private void handleUserLogin() {
        if (!hasActivationEnabled) {
            updateUserInfo(mLoginOtkResponse);
            mListener.onLoginSuccess();
        } else {
            if (AppStates.sharedAppStates().getVelvitroUserId().isEmpty()) {
                updateUserInfo(mLoginOtkResponse);
                postActivationDevice();
            } else {
                requestAndCheckActivatedDevices();
            }
        }
    }

    /**
     * Copies session, refresh token, vendor name, user id and name into AppStates. The profile
     * photo is left alone while a local profile upload is pending, so the server picture does not
     * replace it.
     */
    private void updateUserInfo(@NotNull LoginOtkResponse loginResponse) {
        AppStates.sharedAppStates().setVelvitroSessionId(loginResponse.session);
        AppStates.sharedAppStates().setVelvitroRefreshToken(loginResponse.refresh_token);
        AppStates.sharedAppStates().setVendorNameActivatedUser(loginResponse.externalId);
        AppStates.sharedAppStates().setVelvitroUserId(loginResponse.getUserId());
        AppStates.sharedAppStates().setVelvitroUserName(loginResponse.name);
        if (!AppStates.sharedAppStates().isPendingUploadUserProfile()) {
            AppStates.sharedAppStates().setProfileUserPhoto(loginResponse.getProfilePicture());
        }
        // Runs after setVelvitroUserId, so the last-user marker and the Crashlytics keys see the new
        // values.
        AppStates.sharedAppStates().setLastVelvitroUserId();
        AppFirebaseCrashlytics.loadCrashlyticsKeys();
    }

    /**
     * Results are observed on the main thread. On activation success, device registration is
     * started without waiting and login succeeds. A 409 status is treated as an unlinked device.
     * Any other failure, including non-HTTP ones that arrive with code 0, gives the generic
     * unexpected-error message.
     */
    private void postActivationDevice() {
        mProviderClientsService.providerLibraryActivationNetworkDevice()
                .postRegistrationDevice(new RegistrationActiveDevice(true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ActivationDeviceSubscriber(
                                new LoginInteract.OnActivationDeviceListener() {
                                    @Override
                                    public void onActivationSuccess() {
                                        postRegistrationDevice();
                                        mListener.onLoginSuccess();
                                    }

                                    @Override
                                    public void onActivationError(int errorCode) {
                                        if (errorCode == 409) {
                                            handleUnlinkedDevice();
                                        } else {
                                            mListener.onLoginError(App.getStringFromResource(R.string.STRING_ERROR_MESSAGE_UNEXPECTED_ERROR));
                                        }
                                    }
                                }));
    }

    /**
     * There is no observeOn and no listener callback here. Registration runs on the io scheduler
     * and RegistrationDeviceSubscriber only logs its failures, so login success never waits for
     * it.
     */
    private void postRegistrationDevice() {
        RegistrationResponse registrationResponse = new RegistrationResponse();
        mProviderClientsService
                .providerRegistrationNetworkService()
                .postRegistrationDevice(registrationResponse)
                .subscribeOn(Schedulers.io())
                .subscribe(new RegistrationDeviceSubscriber());
    }

    /**
     * Asks for the activated devices recorded under the stored library id and the stored user id.
     */
    private void requestAndCheckActivatedDevices() {
        mProviderClientsService.providerLibraryActivationNetworkDevice()
                .getRegistrationDevice(
                        AppStates.sharedAppStates().getLibraryId(),
                        AppStates.sharedAppStates().getVelvitroUserId()
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<List<ActivationDeviceResponse>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // This path passes the raw localized message instead of the mapped
                                // text used for login errors.
                                mListener.onLoginError(throwable.getLocalizedMessage());
                                Crashlytics.logException(Utils.buildThrowable(throwable, LoginSubscriber.class,
                                        "requestAndCheckActivatedDevices", "", 0));
                            }

                            @Override
                            public void onNext(List<ActivationDeviceResponse> activationDeviceResponses) {
                                // Built here only to obtain this device's id for the comparison
                                // below.
                                RegistrationActiveDevice registrationActiveDevice = new RegistrationActiveDevice(true);

                                ActivationDeviceResponse activationMoreRecentDevice = null;
                                // Among entries whose device id matches (ignoring case), keeps the
                                // one with the largest modification date. For example, entries
                                // dated 100 (active) and 200 (inactive) leave the 200 one, so the
                                // device counts as unlinked.
                                for (ActivationDeviceResponse activationDeviceResponse : activationDeviceResponses) {

                                    if (activationDeviceResponse.getDeviceId().
                                            equalsIgnoreCase(
                                                    registrationActiveDevice.getDeviceId())) {

                                        if (activationMoreRecentDevice == null
                                                || activationMoreRecentDevice.getModificationDate()
                                                < activationDeviceResponse.getModificationDate()) {
                                            activationMoreRecentDevice = activationDeviceResponse;
                                        }
                                    }
                                }

                                // No matching entry and a newest entry that is inactive both go to
                                // handleUnlinkedDevice. Only an active newest entry stores the new
                                // session and reports success.
                                if (activationMoreRecentDevice != null) {
                                    if (activationMoreRecentDevice.getActive()) {
                                        updateUserInfo(mLoginOtkResponse);
                                        mListener.onLoginSuccess();
                                    } else {
                                        handleUnlinkedDevice();
                                    }
                                } else {
                                    handleUnlinkedDevice();
                                }
                            }
                        });
    }

    /**
     * For HTTP errors the text becomes the status code followed by the error body; for example,
     * status 403 with body FORBIDDEN_ACCESS gives "403FORBIDDEN_ACCESS". If reading the body
     * throws an IOException, that exception's message is returned without mapping.
     */
    private String handleErrorMessage(Throwable throwable) {
        String error = throwable.getLocalizedMessage();
        try {
            if (throwable instanceof HttpException) {
                error = ((HttpException) throwable).response().errorBody().string();
            }
            if (throwable instanceof HttpException) {
                int responseCodeError = ((HttpException) throwable).response().code();
                error = Integer.toString(responseCodeError).concat(error);
            }
            return handleErrorMessage(error);
        } catch (IOException ioException) {
            ioException.printStackTrace();
            return ioException.getLocalizedMessage();
        }
    }

    private String handleErrorMessage(String error) {
        // A null message is replaced so that the contains checks below cannot throw.
        if (error == null) {
            error = "Error null";
        }

        // Missing connectivity takes precedence over any error text. After that the substring
        // checks run in order, and the first match wins. The "500" check matches anywhere in the
        // text, so a 500 status prefix maps to the incorrect-username-or-password message.
        if (!NetworkUtils.isConnectionAvailable()) {
            return App.getStringFromResource(
                    R.string.STRING_ERROR_MESSAGE_DIALOG_NO_INTERNET_LOGIN);
        } else if (error.contains("Expected BEGIN_OBJECT but was STRING at line 1 column 1 path $")
                || error.contains("FORBIDDEN_ACCESS")
                || error.contains("ERROR_LOGIN_UNKNOWN_ID")
                || error.contains("ERROR_LOGIN_WRONG_PASSWORD")
                || error.contains("500")
                || error.contains("ERROR_LOGIN_MUST_USE_EMAIL")) {

            return App.getStringFromResource(R.string.STRING_USERNAME_PASSWORD_INCORRECT);

        } else if (error.contains("ERROR_USER_END_DATE")) {
            return App.getStringFromResource(R.string.STRING_ERROR_MESSAGE_DIALOG_LOGIN_USER_END_DATE);
        } else if (error.contains("ERROR_USER_BLOCKED")) {
            return App.getStringFromResource(R.string.STRING_ERROR_MESSAGE_DIALOG_LOGIN_USER_BLOCKED);
        } else if (error.contains("Unable to resolve host")) {
            return App.getStringFromResource(R.string.STRING_CONNECTION_ERROR_DETECTED_ACTIVATION);
        } else {
            // Unmatched messages are logged to Crashlytics before the generic connection-error
            // text is returned.
            AppFirebaseCrashlytics.logCrashlytics(getClass().getName(),
                    "handleError " + error);
            return App.getStringFromResource(R.string.STRING_CONNECTION_ERROR_DETECTED);
        }
    }


    /**
     * Clearing the stored user id sends the next login with activation enabled through
     * postActivationDevice again.
     */
    private void handleUnlinkedDevice() {
        AppStates.sharedAppStates().setVelvitroUserId("");
        mListener.OnUnlinkedDevice();
    }

}
