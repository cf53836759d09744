package velvitro.reader.notification;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import velvitro.reader.App;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.notification.model.NOTIFICATION_TYPE;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.firebase.AppFirebaseAnalytics;

/**
 * Cliente Notification Manager.
 */
public class NotificationManager {

    /**
     * The constant TAG.
     */
    private static final String TAG = NotificationManager.class.getName();

    /**
     * The M context.
     */
    Context mContext;

    /**
     * Instantiates a new Notification manager.
     *
     * @param mContext the m context
     */
    public NotificationManager(Context mContext) {
        this.mContext = mContext;

    }

    /**
     * Is for me this message boolean.
     *
     * @param remoteMessage the remote message
     * @return the boolean
     */
    public boolean isForMeThisMessage(RemoteMessage remoteMessage) {
        // Both keys must be present, and both must match the stored user and library ignoring
        // case. A missing key yields false.
        return remoteMessage.getData().containsKey("userId") && remoteMessage.getData().containsKey("libraryId")
                && remoteMessage.getData().get("userId").equalsIgnoreCase(AppStates.sharedAppStates().getVelvitroUserId())
                && remoteMessage.getData().get("libraryId").equalsIgnoreCase(AppStates.sharedAppStates().getLibraryId());
    }

    /**
     * Handle now.
     */
    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Send notification.
     *
     * @param titleFcm the title fcm
     * @param bodyFcm  the body fcm
     */
    private void sendNotification(NOTIFICATION_TYPE type, String titleFcm, String bodyFcm) {
        NotificationHelper notificationHelper = new NotificationHelper(mContext);
        Log.d(getClass().getName(), notificationHelper.toString());
        NotificationCompat.Builder nb = notificationHelper.getNotification(type, titleFcm, bodyFcm);
        // The id is always 0, so each new notification replaces the one already shown.
        notificationHelper.notify(0, nb);
    }


    private void handleUnlinkedNotification(NOTIFICATION_TYPE type) {
        // Runs only while an activity is held. NEW_TASK is needed because mContext may not be an
        // activity.
        if (App.getAppCompatActivity() != null && type == NOTIFICATION_TYPE.NOTIFICATION_UNLINKED) {
            Intent intent = new Intent(App.getAppCompatActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setAction(type.getStringVal());
            mContext.startActivity(intent);

            // An analytics initialisation error is swallowed so the unlink flow still completes.
            try {
                AppFirebaseAnalytics.getInstance().logFirebaseEvent("event_notification_receive_type_" + type);
            } catch (ExceptionInInitializerError ex) {
                // do nothing
            }

        }

    }


    /**
     * Handle message received.
     *
     * @param remoteMessage the remote message
     */

    public void handleMessageReceived(RemoteMessage remoteMessage) {

        // A missing title or message stays null and is passed on as is.
        String titleFcm = remoteMessage.getData().get("title");
        String bodyFcm = remoteMessage.getData().get("message");
        // click_action must be a numeric string. If it is absent or not numeric, the message is
        // logged and ignored.
        int type;
        try {
            type = Integer.parseInt(remoteMessage.getData().get("click_action"));
        } catch (NumberFormatException e) {
            Log.w(TAG, "Invalid click_action", e);
            return;
        }

        if (type == NOTIFICATION_TYPE.NOTIFICATION_UNLINKED.getNumVal()) {
            handleUnlinkedNotification(NOTIFICATION_TYPE.valueOf(type));
        }

        // This also runs for the unlinked type, so that case both opens MainActivity and posts a
        // notification.
        sendNotification(NOTIFICATION_TYPE.valueOf(type), titleFcm, bodyFcm);
    }

}
