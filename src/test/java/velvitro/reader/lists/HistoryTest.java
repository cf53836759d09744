package velvitro.reader.lists;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import velvitro.reader.R;
import velvitro.reader.main.view.MainActivity;
import velvitro.stub.StubServer;

import static org.junit.Assert.assertEquals;

/** Job 28: the history list and hiding an entry. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

  @Test
  public void listAndHide() throws Exception {
    StubServer server = Lists.login("P1005");
    MainActivity activity = Lists.open(R.id.nav_history);
    Lists.waitFor("two entries", () -> Lists.rows(activity, R.id.history_recycler_view) == 2);
    assertEquals("First Aid Course", ((TextView) Lists.row(activity, R.id.history_recycler_view, 0)
        .findViewById(R.id.history_title)).getText().toString());

    Lists.deleteRows(activity, R.id.history_recycler_view, 0);
    Lists.waitFor("one entry left", () -> Lists.rows(activity, R.id.history_recycler_view) == 1);
    assertEquals(Collections.singletonList("C91"), Lists.ids(server, "lists", "history", "P1005", "checkoutId"));
    assertEquals("The Listening Sea", ((TextView) Lists.row(activity, R.id.history_recycler_view, 0)
        .findViewById(R.id.history_title)).getText().toString());
  }
}
