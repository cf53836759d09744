/*
 * Tests BrandingLoginActivity as the target of the intent that comes back from the login page. The
 * success case fetches the library's login page from the stub server for user 1005 and takes the
 * return link from its HTML. It opens the activity with that URI and waits for it to start an
 * action_user_logged intent, with AppStates holding user P1005. The cancelled case passes an error
 * URI instead and expects the progress dialog to be hidden.
 */
package velvitro.reader.brandingLogin;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import velvitro.reader.R;
import velvitro.reader.TestSupport;
import velvitro.reader.brandingLogin.view.BrandingLoginActivity;
import velvitro.reader.utils.AppStates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library's own login page comes back with an OAuth code that logs the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandingLoginActivityTest {

  @Before
  public void setUp() {
    TestSupport.server();
    // Called after server(), so each test starts with reset stub data and with no AppStates or
    // AppDatabase singleton left over from an earlier test.
    TestSupport.resetStates();
    // A fixed ANDROID_ID gives the login flow a device id to send.
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
        Settings.Secure.ANDROID_ID, "robolectric-device");
  }

  @Test
  public void oauthCodeFromTheLoginPageLogsIn() throws Exception {
    String page = RuntimeEnvironment.getApplication().getString(R.string.urlPreviousLogin);
    String html;
    // &user=1005 is appended to the page URL from the resources, so that URL must already carry a
    // query string. This is the user expected to come back as P1005.
    try (InputStream in = new URL(page + "&user=1005").openStream()) {
      html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    // (?s) lets .* cross line breaks, and because the leading .* is greedy, the whole page is
    // replaced by the last single-quoted href on it. If there is no such href the HTML stays as it
    // is, and the assertion fails with it as its message.
    Uri back = Uri.parse(html.replaceFirst("(?s).*href='([^']+)'.*", "$1"));
    assertTrue(back.toString(), back.getQueryParameter("code") != null);

    BrandingLoginActivity activity = Robolectric.buildActivity(BrandingLoginActivity.class,
        new Intent(Intent.ACTION_VIEW, back)).setup().get();
    // peekNextStartedActivity leaves the intent queued, so the condition can be checked again on
    // every poll.
    TestSupport.waitFor("home", () -> {
      Intent next = shadowOf(activity).peekNextStartedActivity();
      return next != null && "action_user_logged".equals(next.getAction());
    });
    assertEquals("P1005", AppStates.sharedAppStates().getVelvitroUserId());
    assertTrue(AppStates.sharedAppStates().hasUserLoggedOnBranding());
  }

  @Test
  public void cancelledLoginPageHidesTheProgress() {
    Robolectric.buildActivity(BrandingLoginActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("velvitro://login?error=access_denied"))).setup();
    // The latest dialog is the login progress, and it must already be dismissed when setup
    // returns.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }
}
