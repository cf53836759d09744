/*
 * Sends Firebase messaging intents through FirebaseMessagingServices and checks the resulting
 * notifications and where they lead. deliver builds the message for user P1001 or another user.
 * open then takes the notification's saved content intent and launches MainActivity with it,
 * reading the fragment it lands on. Each test starts with a new database instance and a logged-in
 * P1001. Further checks cover the unlinked message starting MainActivity in a new task, messages
 * that must produce no notification, and the token service storing the instance token.
 */
package velvitro.reader.notification;

import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import velvitro.reader.App;
import velvitro.reader.AppDatabase;
import velvitro.reader.TestSupport;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.notification.model.NOTIFICATION_TYPE;
import velvitro.reader.notification.services.FirebaseInstanceServices;
import velvitro.reader.notification.services.FirebaseMessagingServices;
import velvitro.reader.utils.AppStates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

  @Before
  public void setUp() {
    TestSupport.server();
    TestSupport.resetStates();
    // Dropping the database instance gives each test a fresh one before loginAs writes to it.
    AppDatabase.destroyInstance();
    Settings.Secure.putString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
    TestSupport.loginAs("P1001");
  }

  /**
   * Sends the type's numeric value as click_action; a null type sends no click_action at all. The
   * title embeds the type so open can tell notifications apart.
   */
  private static void deliver(NOTIFICATION_TYPE type, String userId) {
    Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
        .putExtra("userId", userId).putExtra("libraryId", "DEMO")
        .putExtra("title", "Title " + type).putExtra("message", "Body");
    if (type != null) intent.putExtra("click_action", String.valueOf(type.getNumVal()));
    // startCommand runs the message handling synchronously, so the notification exists when this
    // returns.
    Robolectric.buildService(FirebaseMessagingServices.class, intent).create().startCommand(0, 1);
  }

  private static android.app.NotificationManager notifications() {
    return (android.app.NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /** Delivers the message, opens its notification and answers the section MainActivity lands on. */
  private static String open(NOTIFICATION_TYPE type) {
    deliver(type, "P1001");
    // The notification is read under id 0.
    Notification notification = shadowOf(notifications()).getNotification(0);
    assertEquals("Title " + type, notification.extras.getString(Notification.EXTRA_TITLE));
    // The saved intent is the one the pending intent would launch when the notification is tapped.
    Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, opened).setup();
    String section = controller.get().getCurrentFragmentTag();
    // The activity is destroyed so the next open in the same test starts a new one.
    controller.pause().stop().destroy();
    return section;
  }

  @Test
  public void eachMessageShowsItsNotificationThatOpensItsSection() {
    // Hold messages open holds, expired messages open the library, and normal messages open the
    // catalogue.
    assertEquals(MainActivity.TAG_HOLDS, open(NOTIFICATION_TYPE.NOTIFICATION_HOLD));
    assertEquals(MainActivity.TAG_LIBRARY, open(NOTIFICATION_TYPE.NOTIFICATION_EXPIRED));
    assertEquals(MainActivity.TAG_CATALOG, open(NOTIFICATION_TYPE.NOTIFICATION_NORMAL));
  }

  @Test
  public void unlinkedMessageShowsTheUnlinkedDialogThatLogsOut() {
    // A MainActivity is already running when the unlinked message arrives.
    ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    deliver(NOTIFICATION_TYPE.NOTIFICATION_UNLINKED, "P1001");
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(NOTIFICATION_TYPE.NOTIFICATION_UNLINKED.getStringVal(), started.getAction());
    // The service starts the activity from outside any activity, which Android allows only with
    // FLAG_ACTIVITY_NEW_TASK.
    assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    ActivityController<MainActivity> unlinked = Robolectric.buildActivity(MainActivity.class, started).setup();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Logging out happens after the button is pressed, possibly asynchronously, so the test waits
    // for it.
    TestSupport.waitFor("logged out", () -> !AppStates.sharedAppStates().hasUserLogged());
    unlinked.pause().stop().destroy();
    running.pause().stop().destroy();
  }

  @Test
  public void messageForAnotherUserOrWithoutAnActionIsIgnored() {
    // A message addressed to P1004 does not match the logged-in P1001; the second message has no
    // click_action. Neither may produce a notification.
    deliver(NOTIFICATION_TYPE.NOTIFICATION_HOLD, "P1004");
    deliver(null, "P1001");
    assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
  }

  @Test
  public void newTokenIsStored() {
    // Fires the instance id event; the stored token must equal the one FirebaseInstanceId reports.
    Robolectric.buildService(FirebaseInstanceServices.class,
        new Intent(FirebaseInstanceIdService.ACTION_INSTANCE_ID_EVENT)).create().startCommand(0, 1);
    assertEquals(FirebaseInstanceId.getInstance().getToken(), AppStates.sharedAppStates().getFirebaseToken());
  }
}
