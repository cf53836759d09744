/*
 * Checks that clicking the login screen's terms text starts InformationActivity, and that this
 * activity loads the terms URL string into its web view. TestSupport.server() and resetStates()
 * run before LoginActivity is built, so the screen starts from the suite's known state.
 * Robolectric only records the started intent, so the test builds InformationActivity from that
 * intent itself and then reads the shadow web view's last loaded URL.
 */
package velvitro.reader.information;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import velvitro.reader.R;
import velvitro.reader.TestSupport;
import velvitro.reader.information.view.InformationActivity;
import velvitro.reader.logIn.view.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen's information links open their page in the information activity.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

  @Test
  public void termsLinkOpensTheTermsPage() {
    TestSupport.server();
    TestSupport.resetStates();
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    login.findViewById(R.id.termsTextView).performClick();
    Intent page = shadowOf(login).getNextStartedActivity();
    assertEquals(InformationActivity.class.getName(), page.getComponent().getClassName());
    // The captured intent is passed to buildActivity, so the page is chosen from the same extras
    // the login screen put in it.
    InformationActivity activity = Robolectric.buildActivity(InformationActivity.class, page).setup().get();
    WebView web = activity.findViewById(R.id.otk_webview);
    assertEquals(login.getString(R.string.termsUrl), shadowOf(web).getLastLoadedUrl());
  }
}
