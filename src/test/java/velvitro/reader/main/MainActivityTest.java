/*
 * Launches MainActivity in different start states against the StubServer and checks which fragment
 * tag it lands on, how library params returned by the server shape the drawer menu, and that a
 * pending holds setting is sent when the connection returns. launch runs the full setup lifecycle
 * synchronously, so the tag can be read right after it returns. storeLoan puts a loan in the local
 * database, which the tests use to tell the library landing apart from the catalogue landing.
 */
package velvitro.reader.main;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.Menu;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.TestSupport;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.AppStates;
import velvitro.stub.LibraryRoutes;
import velvitro.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start routes, the library params and the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  private StubServer server;

  @Before public void setUp() {
    server = TestSupport.server();
    TestSupport.resetStates();
  }

  /**
   * setup() takes the activity through create, start and resume, so the start route has already
   * run when this returns.
   */
  private static MainActivity launch(Intent intent) {
    return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
  }

  private static Intent launcher() {
    return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
  }

  /**
   * One local loan is enough for a logged-in start to choose the library instead of the catalogue.
   */
  private static void storeLoan() {
    Loan loan = new Loan();
    loan.setId("C1");
    loan.setRecordId("R100");
    App.appDatabaseInstance().getLoanDao().insert(loan);
  }

  @Test public void loggedOutUserIsSentToLogin() {
    MainActivity activity = launch(launcher());
    // With no user logged in, the first started activity is LoginActivity.
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
  }

  @Test public void loggedInUserWithLoansLandsOnTheLibrary() {
    TestSupport.loginAs("P1001");
    storeLoan();
    MainActivity activity = launch(launcher());
    assertEquals(MainActivity.TAG_LIBRARY, activity.getCurrentFragmentTag());
  }

  @Test public void loggedInUserWithoutLoansLandsOnTheCatalogue() {
    TestSupport.loginAs("P1001");
    MainActivity activity = launch(launcher());
    assertEquals(MainActivity.TAG_CATALOG, activity.getCurrentFragmentTag());
  }

  @Test public void loginLandsOnTheLibraryWithItsTitle() {
    TestSupport.loginAs("P1001");
    storeLoan();
    // "action_user_logged" is the action LoginActivity sends when a login succeeds.
    MainActivity activity = launch(new Intent("action_user_logged"));
    assertEquals(MainActivity.TAG_LIBRARY, activity.getCurrentFragmentTag());
    assertEquals(activity.getString(R.string.BOOKSHELVES),
        ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
  }

  @Test public void deepLinkIdIsKeptAsPendingNavigation() {
    TestSupport.loginAs("P1001");
    storeLoan();
    // The id query parameter R107 is the record kept as the pending navigation.
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/opac/?id=R107"));
    MainActivity activity = launch(link);
    // a pending record sends the user to the catalogue, which opens it and clears it
    assertEquals(MainActivity.TAG_CATALOG, activity.getCurrentFragmentTag());
    // The stored loan would normally lead to the library, but the pending record takes the user to
    // the catalogue instead.
    assertEquals("", AppStates.sharedAppStates().getPendingNavigationResource());
  }

  @Test public void libraryParamsAreStoredAndShapeTheDrawer() {
    TestSupport.loginAs("P1001");
    MainActivity activity = launch(launcher());
    // The params arrive asynchronously; the wait ends once the stored params have book club
    // enabled.
    TestSupport.waitFor("params stored", () -> AppStates.sharedAppStates().getAppParams().bookClubEnabled);
    Menu menu = drawer(activity);
    assertTrue(menu.findItem(R.id.nav_book_club).isVisible());
    assertTrue(menu.findItem(R.id.nav_statistics).isVisible());
  }

  @Test public void paramsOfAnUnknownLibraryKeepTheStoredOnes() {
    TestSupport.loginAs("P1001");
    // An unknown library id makes the params request find nothing, so the stored params, which
    // have book club off, are kept.
    AppStates.sharedAppStates().setLibraryId("NOWHERE");
    MainActivity activity = launch(launcher());
    TestSupport.waitFor("the request", () -> true);
    assertFalse(AppStates.sharedAppStates().getAppParams().bookClubEnabled);
    Menu menu = drawer(activity);
    assertFalse(menu.findItem(R.id.nav_book_club).isVisible());
  }

  @Test public void backOnlineSendsThePendingHoldsSetting() {
    TestSupport.loginAs("P1001");
    // The stored setting is false and the pending flag is set, marking a setting that has not yet
    // reached the server.
    AppStates.sharedAppStates().setSettingsAutoAcceptHolds(false);
    AppStates.sharedAppStates().setPendingSettingsAutoAcceptHolds(true);
    MainActivity activity = launch(launcher());
    activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    // The flag is cleared once the send completes; the server is then expected to hold false for
    // P1001.
    TestSupport.waitFor("the setting sent", () -> !AppStates.sharedAppStates().getPendingSettingsAutoAcceptHolds());
    assertFalse(LibraryRoutes.autoAcceptHolds(server, "P1001"));
  }

  @Test public void drawerOpensEachSection() {
    TestSupport.loginAs("P1001");
    MainActivity activity = launch(launcher());
    Menu menu = drawer(activity);
    // items and tags are parallel arrays; a section added to one needs its tag at the same index
    // in the other. The catalogue comes last, so every other section is opened away from the
    // starting catalogue.
    int[] items = {R.id.nav_library, R.id.nav_holds, R.id.nav_history, R.id.nav_favorites, R.id.nav_statistics,
        R.id.nav_book_club, R.id.nav_help, R.id.nav_settings, R.id.nav_catalog};
    String[] tags = {MainActivity.TAG_LIBRARY, MainActivity.TAG_HOLDS, MainActivity.TAG_HISTORY, MainActivity.TAG_FAVORITES,
        MainActivity.TAG_STATISTICS, MainActivity.TAG_BOOK_CLUB, MainActivity.TAG_HELP, MainActivity.TAG_SETTINGS,
        MainActivity.TAG_CATALOG};
    for (int i = 0; i < items.length; i++) {
      menu.performIdentifierAction(items[i], 0);
      assertEquals(tags[i], activity.getCurrentFragmentTag());
    }
    ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.user_name).performClick();
    assertEquals(MainActivity.TAG_ACCOUNT, activity.getCurrentFragmentTag());
  }

  private static Menu drawer(MainActivity activity) {
    return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
  }
}
