/*
 * Runs LoginActivity against the StubServer. Each test starts from reset app states, a fixed
 * ANDROID_ID and an activity whose library and partner spinners have settled at two entries each.
 * activate fills and submits the form. wentHome, errorShown and activeDevices then read the result
 * from the next started intent, the latest dialog and the server's "login" data. Tests cover a
 * credential login that reaches MainActivity, the SSO flow whose callback link is fed back as a
 * new intent, the message for each refused input, and a refused user whose active devices are left
 * untouched.
 */
package velvitro.reader.logIn.view;

import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import velvitro.reader.R;
import velvitro.reader.TestSupport;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.AppStates;
import velvitro.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in with credentials or single sign-on, activating this device; and the
 * mistakes the login checks.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

  /**
   * Kept for the whole test so the SSO test can deliver the callback intent to the same activity.
   */
  private StubServer mServer;
  private ActivityController<LoginActivity> mController;
  private LoginActivity mActivity;

  @Before
  public void setUp() {
    mServer = TestSupport.server();
    TestSupport.resetStates();
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
        Settings.Secure.ANDROID_ID, "robolectric-device");
    // setup() runs the activity through create, start and resume, so the library requests start
    // before the waits below.
    mController = Robolectric.buildActivity(LoginActivity.class).setup();
    mActivity = mController.get();
    // The libraries load at creation and again at the connection check: wait until they settle.
    long[] lastChange = {0};
    ((Spinner) mActivity.lstLibraryList.findViewById(R.id.spinner)).getAdapter().registerDataSetObserver(
        new DataSetObserver() {
          @Override public void onChanged() {
            // Records the time of each adapter change. The wait below needs 700 ms with no change,
            // so a second load that arrives late is not mistaken for the settled list.
            lastChange[0] = System.currentTimeMillis();
          }
        });
    TestSupport.waitFor("the libraries", () -> mActivity.lstLibraryList.getCount() == 2
        && mActivity.lstPartnersLibraries.getCount() == 2 && System.currentTimeMillis() - lastChange[0] > 700);
  }

  /**
   * The terms checkbox is set before the click because refusing unaccepted terms is checked as its
   * own case.
   */
  private void activate(String user, String password, boolean terms) {
    mActivity.edtUserName.setText(user);
    mActivity.edtPassword.setText(password);
    mActivity.chkTerms.setChecked(terms);
    mActivity.btActivate.performClick();
  }

  /**
   * Peeks without consuming, so it can be asked repeatedly from a waitFor. It is true only for an
   * "action_user_logged" intent aimed at MainActivity.
   */
  private boolean wentHome() {
    Intent next = shadowOf(mActivity).peekNextStartedActivity();
    return next != null && "action_user_logged".equals(next.getAction())
        && next.getComponent().getClassName().equals(MainActivity.class.getName());
  }

  /**
   * Skips ProgressDialog because a loading dialog can be the latest one shown while the request
   * runs. It also requires a message view, so the cast below has something to read.
   */
  private String errorShown() {
    TestSupport.waitFor("an error", () -> ShadowDialog.getLatestDialog() != null
        && ShadowDialog.getLatestDialog().isShowing()
        && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
        && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
    Dialog dialog = ShadowDialog.getLatestDialog();
    return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
  }

  /**
   * Counts the server's activations for userId with active set; inactive entries and other users
   * are ignored.
   */
  private int activeDevices(String userId) {
    int n = 0;
    for (JsonElement e : mServer.data("login").getAsJsonArray("activations")) {
      JsonObject a = e.getAsJsonObject();
      if (a.get("userId").getAsString().equals(userId) && a.get("active").getAsBoolean()) n++;
    }
    return n;
  }

  @Test
  public void logsInActivatesTheDeviceAndGoesHome() {
    // No dialog from the library loading in setUp may still be showing before the form is used.
    for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse("loading left showing", d.isShowing());
    activate("1001", "1234", true);
    TestSupport.waitFor("home", this::wentHome);
    AppStates states = AppStates.sharedAppStates();
    assertTrue(states.hasUserLogged());
    assertEquals("P1001", states.getVelvitroUserId());
    assertEquals("Ana Lectora", states.getVelvitroUserName());
    // User 1001 logs in under library DEMO and partner DEMO-NORTH, the first entries of both
    // spinners.
    assertEquals("DEMO", states.getLibraryId());
    assertEquals("DEMO-NORTH", states.getPartnerLibraryId());
    assertEquals(1, activeDevices("P1001"));
    // Registration happens after the move home, so the test waits for exactly one to reach the
    // server.
    TestSupport.waitFor("the registration", () -> mServer.data("login").getAsJsonArray("registrations").size() == 1);
    assertTrue(mActivity.isFinishing());
  }

  @Test
  public void singleSignOnPageLinksBackAndLogsIn() throws Exception {
    // Entry 1 is the SSO library; choosing it hides the user name field, and that is what the wait
    // checks.
    mActivity.lstLibraryList.setSelection(1);
    TestSupport.waitFor("the SSO library", () -> mActivity.inputEdtUserName.getVisibility() == android.view.View.GONE);
    activate("", "", true);
    // The SSO page is opened from the application context, so the intent is read from the
    // application shadow rather than from the activity.
    Intent sso = shadowOf((android.app.Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    String page = sso.getData().toString();
    assertTrue(page, page.startsWith("http://localhost:8089/sso/SSODEMO?callback="));

    String html;
    // Fetches the page with user=ana appended, as a browser would after sign-in.
    try (InputStream in = new URL(page + "&user=ana").openStream()) {
      html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    // The greedy leading .* makes this capture the last single-quoted href. If the page has none,
    // replaceFirst returns the whole HTML and the next assertion fails.
    String link = html.replaceFirst("(?s).*href='([^']+)'.*", "$1");
    assertTrue(link, link.startsWith(mActivity.getString(R.string.callback) + "?profile="));
    // Delivers the callback link as a new intent to the running LoginActivity, which finishes the
    // login from its profile parameter.
    mController.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    TestSupport.waitFor("home", this::wentHome);
    assertEquals("P1001", AppStates.sharedAppStates().getVelvitroUserId());
    assertEquals("SSODEMO", AppStates.sharedAppStates().getLibraryId());
    assertTrue(AppStates.sharedAppStates().hasUserLogged());
  }

  @Test
  public void refusesWithTheMessageOfEachMistake() {
    activate("1001", "1234", false);
    // Unchecked terms are refused with their own message before any credentials are checked.
    assertEquals(mActivity.getString(R.string.terms_no_accept), errorShown());
    ShadowDialog.getLatestDialog().dismiss();

    // Each row holds a user, a password and the name of the expected string resource. The name is
    // resolved at run time by getIdentifier, so a misspelt name gives id 0 and getString fails.
    String[][] cases = {
        {"", "", "STRING_USERNAME_PASSWORD_INCORRECT"},
        {"1001", "9999", "STRING_USERNAME_PASSWORD_INCORRECT"},
        {"1002", "1234", "STRING_ERROR_MESSAGE_DIALOG_LOGIN_USER_BLOCKED"},
        {"1003", "1234", "STRING_ERROR_MESSAGE_DIALOG_LOGIN_USER_END_DATE"},
    };
    for (String[] c : cases) {
      activate(c[0], c[1], true);
      int id = mActivity.getResources().getIdentifier(c[2], "string", mActivity.getPackageName());
      // The user is the assertion message, so a failure shows which row broke.
      assertEquals(c[0], mActivity.getString(id), errorShown());
      // Dismissing is needed so errorShown in the next row does not find this dialog still
      // showing.
      ShadowDialog.getLatestDialog().dismiss();
      assertFalse(AppStates.sharedAppStates().hasUserLogged());
    }
    assertFalse(wentHome());
  }

  @Test
  public void tooManyDevicesIsRefusedWith409() {
    activate("1004", "1234", true);
    assertEquals(mActivity.getString(R.string.STRING_ERROR_MESSAGE_DIALOG_MAX_ACTIVATIONS_DEVICES), errorShown());
    // The user's two existing activations stay as they were and no third is added.
    assertEquals(2, activeDevices("P1004"));
    // No user id is stored after the refusal.
    assertEquals("", AppStates.sharedAppStates().getVelvitroUserId());
    assertFalse(wentHome());
  }
}
