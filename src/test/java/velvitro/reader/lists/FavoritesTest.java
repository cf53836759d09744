/*
 * Drives the favourites screen through the shared Lists helpers for patron P1005, whose favourites
 * start as R102, R103 and R104. The first test checks each row's action by position, removes the
 * third row in selection mode, borrows from the first remaining row and holds the second. Each
 * step is checked against the server's data. The second test selects the first row, then shrinks
 * the list to one row tall and scrolls, so that row's view is reused before delete is pressed; the
 * server must then have lost R102, the selected item, rather than whatever the reused view now
 * shows.
 */
package velvitro.reader.lists;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import velvitro.reader.R;
import velvitro.reader.main.view.MainActivity;
import velvitro.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The favourites list, removing one, borrowing one and placing a hold on another. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

  /**
   * Reads one view's visibility in the laid-out row at a position; Lists.row lays out the list
   * first.
   */
  private static int visibility(MainActivity activity, int position, int id) {
    return Lists.row(activity, R.id.favorites_recycler_view, position).findViewById(id).getVisibility();
  }

  @Test
  public void listRemoveBorrowAndHold() throws Exception {
    StubServer server = Lists.login("P1005");
    MainActivity activity = Lists.open(R.id.nav_favorites);
    Lists.waitFor("three favourites", () -> Lists.rows(activity, R.id.favorites_recycler_view) == 3);
    // Row 0 offers a loan, row 1 a hold, and row 2 the not-available label.
    assertEquals(View.VISIBLE, visibility(activity, 0, R.id.favorites_request_loan));
    assertEquals(View.VISIBLE, visibility(activity, 1, R.id.favorites_hold_loan));
    assertEquals(View.VISIBLE, visibility(activity, 2, R.id.favorites_label_not_available));

    Lists.deleteRows(activity, R.id.favorites_recycler_view, 2);
    Lists.waitFor("one removed", () -> Lists.rows(activity, R.id.favorites_recycler_view) == 2);
    // Removing position 2 takes R104 out of R102, R103 and R104, leaving R102 and R103 on the
    // server.
    assertEquals(Arrays.asList("R102", "R103"), Lists.ids(server, "lists", "favorites", "P1005", "recordId"));

    Lists.row(activity, R.id.favorites_recycler_view, 0).findViewById(R.id.favorites_request_loan).performClick();
    Lists.waitFor("the loan", () -> Lists.ids(server, "library", "loans", "P1005", "recordId").contains("R102"));

    Lists.row(activity, R.id.favorites_recycler_view, 1).findViewById(R.id.favorites_hold_loan).performClick();
    // Placing a hold switches the screen to the holds fragment, and R103 then appears in the
    // server's holds.
    Lists.waitFor("the holds screen", () -> MainActivity.TAG_HOLDS.equals(activity.getCurrentFragmentTag()));
    assertTrue(Lists.ids(server, "lists", "holds", "P1005", "recordId").contains("R103"));
  }

  @Test
  public void selectedRowScrolledOutOfViewIsTheOneRemoved() throws Exception {
    StubServer server = Lists.login("P1005");
    MainActivity activity = Lists.open(R.id.nav_favorites);
    Lists.waitFor("three favourites", () -> Lists.rows(activity, R.id.favorites_recycler_view) == 3);
    RecyclerView list = Lists.list(activity, R.id.favorites_recycler_view);
    View first = Lists.row(activity, R.id.favorites_recycler_view, 0);
    // The long press starts selection mode, and the click that follows selects row 0, the same
    // steps deleteRows uses.
    first.performLongClick();
    Lists.row(activity, R.id.favorites_recycler_view, 0).performClick();
    // One row tall and with no cache, so the row's view is reused for a later row as it scrolls.
    int height = first.getHeight();
    // No view cache and a one-row-high layout mean that scrolling by two rows pushes row 0 out and
    // its view is rebound to a later item.
    list.setItemViewCacheSize(0);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, height);
    list.scrollBy(0, 2 * height);
    Lists.pressDelete(activity, R.id.favorites_recycler_view);
    Lists.waitFor("one removed", () -> Lists.ids(server, "lists", "favorites", "P1005", "recordId").size() == 2);
    // Only R102, the selected first item, is gone, so deletion follows the selected item rather
    // than the reused view.
    assertEquals(Arrays.asList("R103", "R104"), Lists.ids(server, "lists", "favorites", "P1005", "recordId"));
  }
}
