/*
 * Runs when Firebase Cloud Messaging refreshes this app instance's registration token: after the
 * superclass handling, it reads the current token and saves it into the shared AppStates state.
 */
package velvitro.reader.notification.services;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import velvitro.reader.utils.AppStates;

/**
 * Servicio para comunicar la application con FCM
 */
public class FirebaseInstanceServices extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
            String firebaseRegistrationToken = FirebaseInstanceId.getInstance().getToken();
            AppStates.sharedAppStates().setFirebaseToken(firebaseRegistrationToken);
    }
}
