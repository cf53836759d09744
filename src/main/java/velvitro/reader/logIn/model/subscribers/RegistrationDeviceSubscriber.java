/*
 * Observes the device-registration request only so that failures are logged to Crashlytics.
 * Completion and emitted responses are ignored, so no caller learns the outcome.
 */
package velvitro.reader.logIn.model.subscribers;

import com.crashlytics.android.Crashlytics;

import velvitro.reader.utils.Utils;

import rx.Observer;

public class RegistrationDeviceSubscriber implements Observer<String> {

    public RegistrationDeviceSubscriber() {
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Crashlytics.logException(Utils.buildThrowable(e, RegistrationDeviceSubscriber.class,
                "RegistrationDeviceSubscriber", "", 0));
    }

    @Override
    public void onNext(String s) {

    }
}
