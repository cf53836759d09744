package velvitro.reader.web;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import velvitro.reader.R;
import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.AppStates;
import velvitro.stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** What the web-view tests share: a logged-in start and a look at a section's web view. */
final class WebViews {

  static final String BASE = "http://localhost:8089";

  private WebViews() {
  }

  /** Stores the state a real login of the patron leaves, with the DEMO library and its params. */
  static void storeLoggedIn(StubServer stub, String barcode, String patronId) {
    AppStates states = AppStates.sharedAppStates();
    ClientLibrary library = new ClientLibrary();
    library.url = BASE;
    library.clientId = "DEMO";
    library.name = "Demo Library";
    states.storeClientLibrary(library);
    states.setVendorNameActivatedUser(barcode);
    states.setActivatedUserPassword("1234");
    states.setVelvitroUserId(patronId);
    states.setLanguageCode("en");
    states.storeAppParams(stub.data("main").getAsJsonObject("params").get("DEMO").toString());
  }

  static MainActivity start(Intent intent) {
    return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
  }

  static Intent launcher() {
    return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
  }

  static Fragment section(MainActivity activity, String tag) {
    return activity.getSupportFragmentManager().findFragmentByTag(tag);
  }

  static WebView webView(Fragment fragment) {
    return fragment.getView().findViewById(R.id.otk_webview);
  }

  static ShadowWebView shadowWeb(Fragment fragment) {
    return shadowOf(webView(fragment));
  }

  static boolean shown(Fragment fragment, int id) {
    return fragment.getView().findViewById(id).getVisibility() == View.VISIBLE;
  }
}
