/*
 * Checks the catalogue section's OPAC web view. On a normal start it loads the catalogue URL with
 * a "#1" fragment and, once the page has loaded, runs a script that replaces window.open. A record
 * id, whether from the activity or from a deep link's id parameter, turns into the same URL with
 * "&id=" appended.
 */
package velvitro.reader.web;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velvitro.reader.R;
import velvitro.reader.TestSupport;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.AppStates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static velvitro.reader.web.WebViews.BASE;

/** The catalogue loads the library's OPAC page; a record id opens that record. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

  /**
   * Base catalogue URL from which every expected load in this class is built.
   */
  private static final String CATALOG = BASE + "/opac/?locale=en&client=app";

  @Before
  public void logIn() {
    // Each test starts logged in as P1005 before the activity exists.
    WebViews.loggedIn("P1005");
  }

  @Test
  public void startShowsTheOpacPageAndARecordOpensItsPage() {
    MainActivity activity = WebViews.start(WebViews.launcher());
    Fragment catalog = WebViews.section(activity, MainActivity.TAG_CATALOG);
    assertEquals(MainActivity.TAG_CATALOG, activity.getCurrentFragmentTag());
    assertEquals(CATALOG + "#1", WebViews.shadowWeb(catalog).getLastLoadedUrl());

    // Simulates the page finishing; only then is the web view shown and the script evaluated.
    WebViews.pageLoaded(catalog);
    assertTrue(WebViews.shown(catalog, R.id.otk_webview));
    assertTrue(WebViews.shadowWeb(catalog).getLastEvaluatedJavascript().startsWith("window.open = function"));

    activity.loadCatalogViewInfo("R100");
    assertEquals(CATALOG + "&id=R100", WebViews.shadowWeb(catalog).getLastLoadedUrl());
  }

  @Test
  public void deepLinkIdOpensTheRecord() {
    // Captured before start so the wait below can tell when the session has been renewed.
    String session = AppStates.sharedAppStates().getVelvitroSessionId();
    MainActivity activity = WebViews.start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/?id=R107")));
    Fragment catalog = WebViews.section(activity, MainActivity.TAG_CATALOG);
    // the OTK session renewed at start loads the web views again: the record stays
    TestSupport.waitFor("the OTK session", () -> !session.equals(AppStates.sharedAppStates().getVelvitroSessionId()));
    assertEquals(CATALOG + "&id=R107", WebViews.shadowWeb(catalog).getLastLoadedUrl());
  }
}
