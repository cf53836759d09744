/*
 * Opens the help section through the drawer of a logged-in main screen. It checks that the web
 * view loads the help URL, is shown once the page finishes, and has a button-click script run on
 * it.
 */
package velvitro.reader.web;


import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velvitro.reader.R;
import velvitro.reader.main.view.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static velvitro.reader.web.WebViews.BASE;

/** The drawer's help entry opens the library's help page. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

  @Test
  public void drawerHelpEntryOpensTheHelpPage() {
    WebViews.loggedIn("P1005");
    MainActivity activity = WebViews.start(WebViews.launcher());
    NavigationView drawer = activity.findViewById(R.id.nav_view);
    // The entry must be visible in the drawer menu before it is triggered.
    assertTrue(drawer.getMenu().findItem(R.id.nav_help).isVisible());
    drawer.getMenu().performIdentifierAction(R.id.nav_help, 0);

    Fragment help = WebViews.section(activity, MainActivity.TAG_HELP);
    assertEquals(MainActivity.TAG_HELP, activity.getCurrentFragmentTag());
    assertEquals(BASE + "/help", WebViews.shadowWeb(help).getLastLoadedUrl());

    // The click script is evaluated only after the page-finished signal.
    WebViews.pageLoaded(help);
    assertEquals("$('button').click()", WebViews.shadowWeb(help).getLastEvaluatedJavascript());
    assertTrue(WebViews.shown(help, R.id.otk_webview));
  }
}
