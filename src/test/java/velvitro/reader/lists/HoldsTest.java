/*
 * Opens the holds screen for patron P1005 through the Lists helpers. It first checks that the
 * three holds appear once each and that only the available one offers a loan. It then cancels the
 * first two in selection mode and borrows the last, checking the server's holds and loans after
 * each step.
 */
package velvitro.reader.lists;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import velvitro.reader.R;
import velvitro.reader.main.view.MainActivity;
import velvitro.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The holds list, cancelling several holds, and borrowing the one that is available. */
@RunWith(RobolectricTestRunner.class)
public class HoldsTest {

  @Test
  public void listCancelSeveralAndBorrowAvailable() throws Exception {
    StubServer server = Lists.login("P1005");
    MainActivity activity = Lists.open(R.id.nav_holds);
    Lists.waitFor("three holds", () -> Lists.rows(activity, R.id.hold_recycler_view) == 3);
    // Waiting a second and idling again lets any later load add rows, so the count of three shows
    // that no hold is listed twice.
    Thread.sleep(1000);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("each hold once", 3, Lists.rows(activity, R.id.hold_recycler_view));

    View available = Lists.row(activity, R.id.hold_recycler_view, 2);
    assertEquals("Paper Birds", Lists.text(activity, R.id.hold_recycler_view, 2, R.id.hold_title));
    assertEquals("Available", Lists.text(activity, R.id.hold_recycler_view, 2, R.id.hold_status));
    assertEquals(View.VISIBLE, available.findViewById(R.id.hold_request_loan).getVisibility());
    // Only the available hold shows the loan button; row 0's is GONE.
    assertEquals(View.GONE, Lists.row(activity, R.id.hold_recycler_view, 0).findViewById(R.id.hold_request_loan).getVisibility());

    // Cancels positions 0 and 1 together, leaving only H3, "Paper Birds".
    Lists.deleteRows(activity, R.id.hold_recycler_view, 0, 1);
    Lists.waitFor("two holds cancelled", () -> Lists.rows(activity, R.id.hold_recycler_view) == 1
        && "Paper Birds".equals(Lists.text(activity, R.id.hold_recycler_view, 0, R.id.hold_title)));
    assertEquals(Collections.singletonList("H3"), Lists.ids(server, "lists", "holds", "P1005", "id"));

    Lists.row(activity, R.id.hold_recycler_view, 0).findViewById(R.id.hold_request_loan).performClick();
    // Borrowing the last hold empties the list and shows the hold_empty view; the server then
    // lists R107 as the patron's only loan.
    Lists.waitFor("the hold borrowed", () -> activity.findViewById(R.id.hold_empty).getVisibility() == View.VISIBLE);
    assertEquals(Arrays.asList("R107"), Lists.ids(server, "library", "loans", "P1005", "recordId"));
  }
}
