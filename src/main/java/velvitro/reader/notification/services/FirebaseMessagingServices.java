package velvitro.reader.notification.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import velvitro.reader.notification.NotificationManager;

/**
 * Receives the FCM messages and hands those meant for this user and library to NotificationManager.
 */
public class FirebaseMessagingServices extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        NotificationManager notificationManager = new NotificationManager(this);
        if (notificationManager.isForMeThisMessage(remoteMessage)) {
            notificationManager.handleMessageReceived(remoteMessage);
        }
    }
}
