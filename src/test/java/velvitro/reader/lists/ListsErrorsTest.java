package velvitro.reader.lists;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.AppStates;

import static org.junit.Assert.assertEquals;

/** The error paths of borrowing: too many loans (409) and no connection. */
@RunWith(RobolectricTestRunner.class)
public class ListsErrorsTest {

  private static String borrowFirstFavourite(String patron, String libraryUrl) {
    Lists.login(patron);
    MainActivity activity = Lists.open(R.id.nav_favorites);
    Lists.waitFor("the favourites", () -> Lists.rows(activity, R.id.favorites_recycler_view) > 0);
    AppStates.sharedAppStates().setKeyPrefLibraryUrl(libraryUrl);
    Lists.row(activity, R.id.favorites_recycler_view, 0).findViewById(R.id.favorites_request_loan).performClick();
    Lists.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    Dialog dialog = ShadowDialog.getLatestDialog();
    return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
  }

  @Test
  public void borrowPastTheLoanLimitShowsTooManyLoans() {
    assertEquals(App.getContext().getString(R.string.STRING_FAVORITES_ERROR_TOO_MANY_LOANS), borrowFirstFavourite("P1004", Lists.URL));
  }

  @Test
  public void borrowWithoutConnectionShowsNoInternet() {
    assertEquals(App.getContext().getString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY),
        borrowFirstFavourite("P1005", "http://localhost:1"));
  }
}
