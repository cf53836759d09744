/*
 * Opens MainActivity's account fragment for user 1001, logged in through TestSupport, and checks
 * it against the StubServer's "login" data. start builds each MainActivity and records it so
 * tearDown can finish it. account finds the fragment view by tag, dialogSaying waits for a dialog
 * with a given message, and activation reads P1001's server entry. Tests cover deauthorising,
 * followed by the single-task relaunch that opens login; a profile photo upload that fails while
 * offline, is retried on a connectivity broadcast and is then deleted; and the unlinked-device
 * dialog, reached either by push action or by an inactive activation.
 */
package velvitro.reader.logOut;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import velvitro.reader.R;
import velvitro.reader.TestSupport;
import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.notification.model.NOTIFICATION_TYPE;
import velvitro.reader.utils.AppStates;
import velvitro.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account view and deauthorising, the profile photo, the unlinked device.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

  private StubServer mServer;
  /**
   * Every activity built by start, in order; index 0 is the first one, which the deauthorise test
   * sends its next intent to.
   */
  private final List<ActivityController<MainActivity>> mStarted = new ArrayList<>();

  @Before
  public void setUp() {
    mServer = TestSupport.server();
    TestSupport.resetStates();
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
        Settings.Secure.ANDROID_ID, "robolectric-device");
    TestSupport.loginAs("1001");
  }

  /** The account view is one fragment for the app: each test ends its activities, as the app does. */
  @After
  public void tearDown() {
    // Each controller goes through pause, stop and destroy.
    for (ActivityController<MainActivity> c : mStarted) c.pause().stop().destroy();
  }

  private MainActivity start(Intent intent) {
    ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
    mStarted.add(c);
    return c.get();
  }

  private MainActivity openAccount() {
    MainActivity main = start(new Intent(Intent.ACTION_MAIN));
    // Switches the running activity to the account fragment, which account then finds by
    // TAG_ACCOUNT.
    main.loadLogOutView();
    return main;
  }

  private View account(MainActivity main) {
    return main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_ACCOUNT).getView();
  }

  /**
   * Waits for a showing dialog whose message matches the given resource. Matching on the text
   * tells apart dialogs that replace one another, such as the confirmation and the success notice.
   */
  private Dialog dialogSaying(int message) {
    String text = RuntimeEnvironment.getApplication().getString(message);
    TestSupport.waitFor("a dialog saying " + text, () -> {
      Dialog d = ShadowDialog.getLatestDialog();
      TextView m = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
      return m != null && text.equals(m.getText().toString());
    });
    return ShadowDialog.getLatestDialog();
  }

  /**
   * Clicks the photo and picks a row from the options list by position. The tests use 0 to choose
   * a new photo and 1 to delete it.
   */
  private void choosePhotoOption(MainActivity main, int option) {
    account(main).findViewById(R.id.user_photo).performClick();
    TestSupport.waitFor("the photo options", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
        && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
  }

  /**
   * Returns the first activation whose userId is P1001, or null if there is none.
   */
  private JsonObject activation() {
    for (JsonElement e : mServer.data("login").getAsJsonArray("activations")) {
      JsonObject a = e.getAsJsonObject();
      if (a.get("userId").getAsString().equals("P1001")) return a;
    }
    return null;
  }

  /**
   * Peeks, so it can be polled inside waitFor without consuming the intent.
   */
  private static boolean startedLogin(Activity activity) {
    Intent next = shadowOf(activity).peekNextStartedActivity();
    return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
  }

  @Test
  public void accountShowsTheUserAndDeauthorisingReturnsToLogin() throws Exception {
    MainActivity main = openAccount();
    View view = account(main);
    assertEquals("Ana Lectora", ((TextView) view.findViewById(R.id.txUserName)).getText().toString());
    assertEquals("Demo Library", ((TextView) view.findViewById(R.id.txVendorId)).getText().toString());
    assertEquals("ID: 1001", ((TextView) view.findViewById(R.id.lb_user_id)).getText().toString());
    // The bar code image loads after the view is shown, so the test waits for its drawable.
    TestSupport.waitFor("the bar code", () -> ((ImageView) view.findViewById(R.id.bar_code_image_container)).getDrawable() != null);

    // Deauthorising takes two dialogs: a confirmation, then a success notice whose button leads
    // back to the main screen.
    view.findViewById(R.id.continueBtn).performClick();
    ((AlertDialog) dialogSaying(R.string.CONFIRM_DEAUTHORIZATION_DESC)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ((AlertDialog) dialogSaying(R.string.STRING_DEAUTH_SUCCESS)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    // The server marks the activation inactive instead of removing it.
    assertFalse(activation().get("active").getAsBoolean());
    assertFalse(AppStates.sharedAppStates().hasUserLogged());
    TestSupport.waitFor("back to the main screen", () -> shadowOf(main).peekNextStartedActivity() != null);
    // Consumes the intent, so startedLogin later sees the next intent, the one for login.
    Intent back = shadowOf(main).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
    // one main screen: the intent reaches this one, which opens login and closes
    assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
    // Delivers the intent to the first activity, which is how a single-task activity receives it.
    mStarted.get(0).newIntent(back);
    TestSupport.waitFor("the login screen", () -> startedLogin(main));
    assertTrue(main.isFinishing());
  }

  @Test
  public void profilePhotoIsUploadedRetriedAndDeleted() throws Exception {
    MainActivity main = openAccount();
    // Port 1 on localhost makes the first upload fail, leaving the upload pending.
    AppStates.sharedAppStates().setKeyPrefLibraryUrl("http://localhost:1");
    choosePhotoOption(main, 0);
    Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    File photo = File.createTempFile("photo", ".png");
    // Writes the first four bytes of the PNG signature, enough for a file the picker result can
    // point to.
    Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
    shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    TestSupport.waitFor("the failed upload", () -> AppStates.sharedAppStates().isPendingUploadUserProfile());
    // While the upload is pending, the stored photo is a local file path.
    assertTrue(new File(AppStates.sharedAppStates().getProfileUserPhoto()).isFile());

    AppStates.sharedAppStates().setKeyPrefLibraryUrl("http://localhost:8089");
    // The connectivity broadcast is what triggers the retry of the pending upload.
    main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    // After the upload succeeds, the stored photo becomes the server's picture URL for P1001.
    TestSupport.waitFor("the uploaded photo", () -> AppStates.sharedAppStates().getProfileUserPhoto()
        .startsWith("http://localhost:8089/opac/api/v2/patrons/P1001/picture"));
    assertTrue(mServer.data("login").getAsJsonObject("pictures").has("P1001"));

    choosePhotoOption(main, 1);
    // the session renewed on reconnecting may also store the photo it read: wait for the server too
    TestSupport.waitFor("the deleted photo", () -> AppStates.sharedAppStates().getProfileUserPhoto().isEmpty()
        && !mServer.data("login").getAsJsonObject("pictures").has("P1001"));
  }

  @Test
  public void inactiveActivationOrUnlinkedPushShowsTheUnlinkedDialog() {
    // Opens MainActivity with the push action for an unlinked device, which shows the dialog
    // without any server check.
    start(new Intent(NOTIFICATION_TYPE.NOTIFICATION_UNLINKED.getStringVal()));
    assertNotNull(dialogSaying(R.string.STRING_UNLINKED_DEVICE_MESSAGE));
    ShadowDialog.getLatestDialog().dismiss();

    // Changes the server's record directly, so the next start finds the activation inactive.
    activation().addProperty("active", false);
    MainActivity main = start(new Intent(Intent.ACTION_MAIN));
    AlertDialog unlinked = (AlertDialog) dialogSaying(R.string.STRING_UNLINKED_DEVICE_MESSAGE);
    // The user id has already been cleared when the dialog appears, before its button is pressed.
    assertEquals("", AppStates.sharedAppStates().getVelvitroUserId());
    unlinked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    TestSupport.waitFor("the login screen", () -> startedLogin(main));
  }
}
