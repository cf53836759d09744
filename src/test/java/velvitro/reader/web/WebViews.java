/*
 * Helpers for the web-view tests: they reset the app's states against the local stub server, log a
 * patron in with the DEMO parameters, launch MainActivity under Robolectric, and then find a
 * section fragment by tag to inspect or drive its web view. loggedIn calls fresh first, so its
 * device id, login and stored parameters are applied on top of freshly reset states.
 */
package velvitro.reader.web;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import velvitro.reader.R;
import velvitro.reader.TestSupport;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.AppStates;
import velvitro.stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** What the web-view tests share: a logged-in start and a look at a section's web view. */
final class WebViews {

  static final String BASE = "http://localhost:8089";

  private WebViews() {
  }

  /** A fresh start with the server stand-in; a patron's real login state and the DEMO params. */
  static StubServer fresh() {
    StubServer stub = TestSupport.server();
    TestSupport.resetStates();
    AppStates.sharedAppStates().setLanguageCode("en");
    return stub;
  }

  static StubServer loggedIn(String patron) {
    StubServer stub = fresh();
    // Gives the device a fixed ANDROID_ID in Robolectric's settings before the login, so anything
    // derived from it is the same on every run.
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "web-test-device");
    TestSupport.loginAs(patron);
    // Takes the DEMO entry of the "params" object in the stub's "main" data and stores it as JSON
    // text, since toString on the JSON element gives its serialised form.
    AppStates.sharedAppStates().storeAppParams(stub.data("main").getAsJsonObject("params").get("DEMO").toString());
    return stub;
  }

  static MainActivity start(Intent intent) {
    // setup() runs the activity through create, start, postCreate, resume and visible, so the
    // returned activity already has its fragments attached.
    return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
  }

  static Intent launcher() {
    return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
  }

  static Fragment section(MainActivity activity, String tag) {
    // Gives null when no fragment has that tag, and the helpers below then fail with a
    // NullPointerException.
    return activity.getSupportFragmentManager().findFragmentByTag(tag);
  }

  static WebView webView(Fragment fragment) {
    // The fragment must have its view created, or getView() is null.
    return fragment.getView().findViewById(R.id.otk_webview);
  }

  static ShadowWebView shadowWeb(Fragment fragment) {
    return shadowOf(webView(fragment));
  }

  /** What the web view tells its client when its page has loaded. */
  static void pageLoaded(Fragment fragment) {
    WebView webView = webView(fragment);
    // The shadow web view records the URL but does not call the client itself, so this replays
    // onPageStarted and then onPageFinished with the last URL loaded, in that order; a web view
    // without a client fails here.
    String url = shadowOf(webView).getLastLoadedUrl();
    shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
    shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
  }

  static boolean shown(Fragment fragment, int id) {
    return fragment.getView().findViewById(id).getVisibility() == View.VISIBLE;
  }
}
