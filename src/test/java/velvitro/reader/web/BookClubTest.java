/*
 * Checks how the OTK book club section gets its token. A logged-in start asks for the token and
 * loads the book club web view with it appended to the token-in path. A session the server refuses
 * leaves the token empty and the section on its maintenance view. The second test drives
 * BookClubInteractImpl by hand so the refusal message can be captured.
 */
package velvitro.reader.web;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velvitro.reader.R;
import velvitro.reader.TestSupport;
import velvitro.reader.bookClub.model.BookClubInteract;
import velvitro.reader.bookClub.model.BookClubInteractImpl;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.AppStates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static velvitro.reader.web.WebViews.BASE;

/** The book club's token is asked for the OTK session and its page opens with it. */
@RunWith(RobolectricTestRunner.class)
public class BookClubTest {

  @Test
  public void loginGetsTheTokenAndTheBookClubPageOpensWithIt() {
    WebViews.loggedIn("P1005");
    MainActivity activity = WebViews.start(WebViews.launcher());
    // The fragment and its first load both appear asynchronously, so the wait needs the fragment
    // to exist before reading its web view.
    TestSupport.waitFor("the book club page", () -> WebViews.section(activity, MainActivity.TAG_BOOK_CLUB) != null
        && WebViews.shadowWeb(WebViews.section(activity, MainActivity.TAG_BOOK_CLUB)).getLastLoadedUrl() != null);
    String token = AppStates.sharedAppStates().getBookClubToken();
    assertFalse(token.isEmpty());
    Fragment bookClub = WebViews.section(activity, MainActivity.TAG_BOOK_CLUB);
    assertEquals(BASE + "/bookclub/auth/tokenin/" + token + "?app=android",
        WebViews.shadowWeb(bookClub).getLastLoadedUrl());
    // Loading the book club page in the background does not change the shown section; the
    // catalogue stays current until the book club is selected.
    assertEquals(MainActivity.TAG_CATALOG, activity.getCurrentFragmentTag());

    activity.loadFragmentIntoContainer(MainActivity.TAG_BOOK_CLUB);
    assertTrue(WebViews.shown(bookClub, R.id.otk_webview));
  }

  @Test
  public void tokenRefusedForAnUnknownSessionShowsTheErrorView() {
    WebViews.loggedIn("P1005");
    // A session id the server does not know makes the token request fail with 401.
    AppStates.sharedAppStates().setVelvitroSessionId("closed-session");
    MainActivity activity = WebViews.start(new android.content.Intent());
    // A one-element array lets the anonymous listener hand the message back to the test.
    String[] error = {null};
    BookClubInteractImpl interact = new BookClubInteractImpl();
    interact.setBookClubUrl(AppStates.sharedAppStates().getAppParams().getUrlBookClub());
    interact.getBookClubToken(new BookClubInteract.OnBookClubSessionListener() {
      // Both callbacks load the book club section, so the error path goes through the same call as
      // success.
      @Override public void onSuccess() { activity.loadBookCLub(); }

      @Override public void onError(String message) { error[0] = message; activity.loadBookCLub(); }
    });
    TestSupport.waitFor("the refusal", () -> error[0] != null);

    assertTrue(error[0].contains("401"));
    assertEquals("", AppStates.sharedAppStates().getBookClubToken());
    Fragment bookClub = WebViews.section(activity, MainActivity.TAG_BOOK_CLUB);
    assertTrue(WebViews.shown(bookClub, R.id.otk_maintenance_view));
    // With no token, the web view never loads a URL.
    assertNull(WebViews.shadowWeb(bookClub).getLastLoadedUrl());
  }
}
