/*
 * Turns the result of a device-activation request into listener callbacks. Completion reports
 * success. An error reports its HTTP status code, or 0 when the failure is not an HTTP one, and is
 * then logged to Crashlytics. The stream carries no payload, so emitted items are ignored.
 */
package velvitro.reader.logIn.model.subscribers;

import com.crashlytics.android.Crashlytics;

import velvitro.reader.logIn.model.LoginInteract;
import velvitro.reader.utils.Utils;

import retrofit2.HttpException;

import rx.Subscriber;

public class ActivationDeviceSubscriber extends Subscriber<Void> {

    private final LoginInteract.OnActivationDeviceListener mListener;

    /**
     * Package-private, so instances are built only within this package, as LoginSubscriber does.
     */
    ActivationDeviceSubscriber(LoginInteract.OnActivationDeviceListener listener) {
        mListener = listener;
    }

    @Override
    public void onCompleted() {
        mListener.onActivationSuccess();
    }

    @Override
    public void onError(Throwable e) {
        // Non-HTTP failures (e.g. no connectivity) carry no status code
        int errorCode = e instanceof HttpException ? ((HttpException) e).code() : 0;
        mListener.onActivationError(errorCode);
        Crashlytics.logException(Utils.buildThrowable(e, ActivationDeviceSubscriber.class,
                "ActivationDeviceSubscriber", "", 0));
    }

    @Override
    public void onNext(Void activationResponse) {

    }
}
