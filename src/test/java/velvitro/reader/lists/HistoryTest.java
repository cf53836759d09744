/*
 * Opens the history screen for patron P1005 through the Lists helpers. It hides the first of two
 * entries in selection mode, then checks that the remaining row and the server's history list both
 * keep only the other entry.
 */
package velvitro.reader.lists;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import velvitro.reader.R;
import velvitro.reader.main.view.MainActivity;
import velvitro.stub.StubServer;

import static org.junit.Assert.assertEquals;

/** The history list and hiding an entry. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

  @Test
  public void listAndHide() throws Exception {
    StubServer server = Lists.login("P1005");
    MainActivity activity = Lists.open(R.id.nav_history);
    Lists.waitFor("two entries", () -> Lists.rows(activity, R.id.history_recycler_view) == 2);
    assertEquals("First Aid Course", Lists.text(activity, R.id.history_recycler_view, 0, R.id.history_title));

    Lists.deleteRows(activity, R.id.history_recycler_view, 0);
    Lists.waitFor("one entry left", () -> Lists.rows(activity, R.id.history_recycler_view) == 1
        && "The Listening Sea".equals(Lists.text(activity, R.id.history_recycler_view, 0, R.id.history_title)));
    // History entries are identified by checkoutId; after hiding "First Aid Course", only C91 is
    // left on the server.
    assertEquals(Collections.singletonList("C91"), Lists.ids(server, "lists", "history", "P1005", "checkoutId"));
  }
}
