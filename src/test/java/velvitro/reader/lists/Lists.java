package velvitro.reader.lists;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import velvitro.reader.R;
import velvitro.reader.TestSupport;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.adapter.SelectableRecyclerAdapter;
import velvitro.stub.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the holds, history and favourites tests share: a logged-in patron, the screens, the rows. */
final class Lists {

  static final String URL = "http://localhost:8089";

  private Lists() {
  }

  /** The server in its data-file state and the app in the state a login of this patron leaves. */
  static StubServer login(String patron) {
    StubServer server = TestSupport.server();
    TestSupport.resetStates();
    TestSupport.loginAs(patron);
    return server;
  }

  /** MainActivity started from the launcher, with one section opened from the drawer. */
  static MainActivity open(int navItem) {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    activity.<com.google.android.material.navigation.NavigationView>findViewById(R.id.nav_view)
        .getMenu().performIdentifierAction(navItem, 0);
    return activity;
  }

  /** Runs the main looper (with its clock) until the condition holds, failing after thirty seconds. */
  static void waitFor(String what, BooleanSupplier condition) {
    long deadline = System.currentTimeMillis() + 30_000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  static RecyclerView list(MainActivity activity, int id) {
    return activity.findViewById(id);
  }

  static int rows(MainActivity activity, int id) {
    RecyclerView list = list(activity, id);
    return list.getVisibility() == View.VISIBLE ? list.getAdapter().getItemCount() : 0;
  }

  /** The laid-out row at a position (the list is measured and laid out first). */
  static View row(MainActivity activity, int id, int position) {
    RecyclerView list = list(activity, id);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  /** The text of a view in the row at a position. */
  static String text(MainActivity activity, int id, int position, int viewId) {
    return ((android.widget.TextView) row(activity, id, position).findViewById(viewId)).getText().toString();
  }

  /** Long-presses the first row, ticks the rows, and presses delete in the action bar. */
  static void deleteRows(MainActivity activity, int id, int... positions) throws Exception {
    row(activity, id, positions[0]).performLongClick();
    for (int position : positions) row(activity, id, position).performClick();
    pressDelete(activity, id);
  }

  /** Presses delete in the action bar of the list's selection mode. */
  static void pressDelete(MainActivity activity, int id) throws Exception {
    java.lang.reflect.Field mode = SelectableRecyclerAdapter.class.getDeclaredField("mActionMode");
    mode.setAccessible(true);
    ((ActionMode) mode.get(list(activity, id).getAdapter())).getMenu().performIdentifierAction(R.id.action_delete, 0);
  }

  /** The values of a key in a patron's list of a data file section. */
  static List<String> ids(StubServer server, String file, String section, String patron, String key) {
    List<String> ids = new ArrayList<>();
    JsonElement list = server.data(file).has(section) ? server.data(file).getAsJsonObject(section).get(patron) : null;
    if (list != null) for (JsonElement e : (JsonArray) list) ids.add(e.getAsJsonObject().get(key).getAsString());
    return ids;
  }
}
