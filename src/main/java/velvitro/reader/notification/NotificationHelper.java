/*
 * Builds and posts notifications on a single default channel, and opens the system notification
 * settings. On Android O and later, the constructor creates the channel. It then replaces a
 * class-wide builder and result intent that every instance shares. getNotification fills that
 * builder with a title, body and tap intent for a notification type, and notify builds and posts
 * it. Because the builder is static, the notification built is whatever the most recent instance
 * and the most recent getNotification call left in it.
 */
package velvitro.reader.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.notification.model.NOTIFICATION_TYPE;

/**
 * Cliente Notification Helper.
 */
public class NotificationHelper
        extends ContextWrapper {

    /**
     * Shown to users as the channel name; the channel id is PRIMARY_CHANNEL.
     */
    private static final String NOTI_CHANNEL_DEFAULT = "Primary Channel";
    public static final String PRIMARY_CHANNEL = "default";
    /**
     * The Builder.
     */
    private static NotificationCompat.Builder mBuilder;
    /**
     * The Result intent.
     */
    private static Intent resultIntent;
    /**
     * The Context.
     */
    private final Context mContext;
    /**
     * The Channel.
     */
    NotificationChannel mChannel;

    /**
     * Instantiates a new Notification helper.
     *
     * @param base the base
     */
    public NotificationHelper(Context base) {
        super(base);
        mContext = base;
        // NotificationChannel exists only from API 26, so older devices skip channel setup and
        // rely on the builder settings alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            mChannel = new NotificationChannel(PRIMARY_CHANNEL,
                    NOTI_CHANNEL_DEFAULT, android.app.NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setImportance(android.app.NotificationManager.IMPORTANCE_DEFAULT);
            // Private visibility shows only a redacted version of the notification on a secure
            // lock screen.
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getManager().createNotificationChannel(mChannel);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Replaces the shared static builder, so later getNotification calls on any instance fill
        // this new builder.
        mBuilder = new NotificationCompat.Builder(mContext,
                PRIMARY_CHANNEL)
                .setSmallIcon(getSmallIcon())
                .setLargeIcon(getLargeIcon())
                .setColor(ContextCompat.getColor(App.getContext(),
                        R.color.app_color))
                .setAutoCancel(true)
                .setSound(defaultSoundUri);

        if (Build.VERSION.SDK_INT >= 21) {
            mBuilder
                    .setColor(ContextCompat.getColor(mContext,
                            R.color.app_color));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId(mChannel.getId());

        }
        resultIntent = new Intent(mContext, MainActivity.class);
    }

    /**
     * Gets notification.
     *
     * @param title the title
     * @param body  the body
     * @return the notification
     */
    public NotificationCompat.Builder getNotification(NOTIFICATION_TYPE TYPE, String title, String body) {
        mBuilder.setContentTitle(title)
                .setContentText(body)
                .setContentIntent(getPendingIntent(TYPE));
        return mBuilder;
    }

    /**
     * Gets pending intent.
     *
     * @return the pending intent
     */
    private PendingIntent getPendingIntent(NOTIFICATION_TYPE TYPE) {


        // The action is the type's string value. PendingIntent matching compares actions but not
        // extras, so each type keeps its own PendingIntent while request code 0 stays constant.
        resultIntent.setAction(TYPE.getStringVal());



      // UPDATE_CURRENT refreshes an existing matching PendingIntent rather than creating another.
      // Apps targeting Android 12 and later must state IMMUTABLE or MUTABLE.
      return PendingIntent.getActivity(mContext, 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Notify.
     *
     * @param id           the id
     * @param notification the notification
     */
    public void notify(int id,
                       NotificationCompat.Builder notification) {
        // Posting with an id already in use replaces that notification instead of adding a second
        // one.
        NotificationManagerCompat.from(mContext).notify(id,
                notification.build());
    }

    /**
     * Gets small icon.
     *
     * @return the small icon
     */
    private int getSmallIcon() {
        int smallIcon = R.drawable.icon;
        // API 20 and above get the bookmark icon; API 19 and below keep the default icon.
        if (Build.VERSION.SDK_INT > 19) {
            smallIcon = R.drawable.ic_icon_bookmark_sel;
        }
        return smallIcon;
    }

    /**
     * Gets large icon.
     *
     * @return the large icon
     */
    private Bitmap getLargeIcon() {
        return BitmapFactory.decodeResource(getResources(),
                R.drawable.icon);
    }

    private android.app.NotificationManager manager;

    /**
     * Gets manager.
     *
     * @return the manager
     */
    private android.app.NotificationManager getManager() {
        // The manager is looked up once and cached; on API 26 and later the first lookup also
        // registers the channel.
        if (manager == null) {
            manager = (android.app.NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(mChannel);
            }
        }
        return manager;
    }

    public void goToNotificationSettings() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE,
                        getPackageName());
        startActivity(intent);
    }

    /**
     * The channel-level settings screen and EXTRA_CHANNEL_ID exist only from API 26, so this
     * overload needs an Android O or later device.
     */
    public void goToNotificationSettings(String channel) {
        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE,
                        getPackageName())
                .putExtra(Settings.EXTRA_CHANNEL_ID, channel);
        startActivity(intent);
    }
}
