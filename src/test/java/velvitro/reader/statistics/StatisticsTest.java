/*
 * Drives the reading-statistics feature end to end against a stub server under Robolectric. One
 * test opens the statistics screen through the main drawer and checks the figures and chart it
 * shows. The other tests call StatisticsPresenterImpl directly and watch both the local event
 * table and the server's "statistics" events. Every test starts from setUp, which resets shared
 * state, drops the database singleton and logs in before the DAO is fetched. Helpers read the
 * server's newest event for a checkout, switch the emulated network on or off, and tell whether a
 * local event has been acknowledged.
 */
package velvitro.reader.statistics;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

import velvitro.reader.App;
import velvitro.reader.AppDatabase;
import velvitro.reader.R;
import velvitro.reader.TestSupport;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.statistics.model.dao.StatisticsEventReader;
import velvitro.reader.statistics.model.dao.StatisticsEventReaderDao;
import velvitro.reader.statistics.presenter.StatisticsPresenterImpl;
import velvitro.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

  /**
   * Stub backend returned by TestSupport; its data is read back to see what the app sent.
   */
  private StubServer server;
  private StatisticsEventReaderDao dao;
  /**
   * Set only by openStatistics, so tearDown knows whether an activity needs to be torn down.
   */
  private ActivityController<MainActivity> controller;

  @Before
  public void setUp() {
    server = TestSupport.server();
    TestSupport.resetStates();
    // Dropping the database singleton before login makes the dao fetched below come from a new
    // instance rather than one left by an earlier test.
    AppDatabase.destroyInstance();
    // Gives the app a fixed ANDROID_ID under Robolectric.
    Settings.Secure.putString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
    TestSupport.loginAs("P1001");
    dao = App.appDatabaseInstance().getStatisticsEventReaderDao();
  }

  @After
  public void tearDown() {
    // Takes the activity back down through pause, stop and destroy; tests that only use the
    // presenter never create one, so controller stays null.
    if (controller != null) controller.pause().stop().destroy();
  }

  private MainActivity openStatistics() {
    // setup() takes the activity through create, start and resume, so the drawer exists before its
    // statistics entry is triggered.
    controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    MainActivity activity = controller.get();
    ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_statistics, 0);
    return activity;
  }

  private static String text(MainActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** The server's newest event of the checkout, or null. */
  private JsonObject serverEvent(String checkoutId) {
    // Holds the server's lock while walking its events array. The loop keeps overwriting found, so
    // the last matching entry in array order wins, and deepCopy hands back a snapshot that later
    // server changes cannot alter.
    synchronized (server) {
      JsonObject found = null;
      for (JsonElement e : server.data("statistics").getAsJsonArray("events")) {
        if (e.getAsJsonObject().get("checkoutId").getAsString().equals(checkoutId)) found = e.getAsJsonObject().deepCopy();
      }
      return found;
    }
  }

  private static void setOnline(boolean online) {
    ConnectivityManager manager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    // A connected Wi-Fi network info counts as online; null leaves no active network, which the
    // app sees as offline.
    shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
  }

  private boolean stored(String checkoutId, double pages) {
    List<StatisticsEventReader> open = dao.findLastStatisticsEvent(checkoutId);
    // An event counts as stored once its newest local row has a non-empty id from the server and
    // the expected page count; a row still without an id means the POST has not come back.
    return !open.isEmpty() && !open.get(0).getId().isEmpty() && open.get(0).getPages() == pages;
  }

  @Test
  public void screenShowsTotalsLastReadingAndChartFromServer() {
    MainActivity activity = openStatistics();
    assertEquals(MainActivity.TAG_STATISTICS, activity.getCurrentFragmentTag());
    // Lets one second of queued main-thread work run so the fragment can start loading before the
    // wait begins.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    // Waits on the title count because the figures arrive asynchronously; once it reads 2, the
    // other fields are checked directly.
    TestSupport.waitFor("totals", () -> text(activity, R.id.total_read_titles).equals("2"));
    assertEquals("1h 30m", text(activity, R.id.total_read_hours));
    assertEquals("21", text(activity, R.id.total_pages_per_hour));
    assertEquals("A Short Atlas", text(activity, R.id.statistics_last_reading_book_title));
    assertEquals("1h 00m", text(activity, R.id.time_reading));
    assertEquals("20", text(activity, R.id.pages_per_hour));
    BarChart chart = activity.findViewById(R.id.chart1);
    // The chart's first dataset is expected to hold 24 entries.
    assertEquals(24, chart.getData().getDataSetByIndex(0).getValues().size());
  }

  @Test
  public void readerPagesArePostedPutAndClosedOnPause() {
    StatisticsPresenterImpl presenter = new StatisticsPresenterImpl();
    // Arguments are checkout, record, page and percentage; the first page turn posts a new event,
    // which is stored locally with 0 pages.
    presenter.handleOnPaginationEvent("C2", "R101", 4, 40.0);
    TestSupport.waitFor("posted", () -> stored("C2", 0));
    presenter.handleOnPaginationEvent("C2", "R101", 5, 50.0);
    // The second turn updates the same event by PUT, so the server's percentage follows to 50.
    TestSupport.waitFor("put", () -> serverEvent("C2").get("readingPercentage").getAsDouble() == 50.0);
    presenter.handleOnPaginationEvent("C2", "R101", 6, 60.0);
    // The third turn is the one whose PUT carries a page count of 1.
    TestSupport.waitFor("put", () -> serverEvent("C2").get("pages").getAsDouble() == 1);
    presenter.pauseCurrentEvent(true);
    // Pausing closes the event and sends it; the local table empties once the server has accepted
    // it, and the close time must not be before the open time.
    TestSupport.waitFor("closed and sent", () -> dao.getAllEvents().isEmpty());
    assertTrue(serverEvent("C2").get("dateClose").getAsLong() >= serverEvent("C2").get("dateOpen").getAsLong());
  }

  @Test
  public void audioChaptersArePostedAndSentWhenThePlayerStops() {
    StatisticsPresenterImpl presenter = new StatisticsPresenterImpl();
    presenter.handleOnAudioEvent("C7", "R106", "Chapter 1", 0);
    TestSupport.waitFor("posted", () -> stored("C7", 0));
    presenter.handleOnAudioEvent("C7", "R106", "Chapter 1", 25);
    TestSupport.waitFor("put", () -> serverEvent("C7").get("readingPercentage").getAsDouble() == 25);
    // Unlike the reader test, the audio event is closed by handleSendEvents rather than by
    // pausing.
    presenter.handleSendEvents();
    TestSupport.waitFor("closed and sent", () -> dao.getAllEvents().isEmpty());
    JsonObject event = serverEvent("C7");
    assertEquals("audio", event.get("kind").getAsString());
    assertEquals("Chapter 1", event.get("chapter").getAsString());
    assertTrue(event.get("dateClose").getAsLong() > 0);
  }

  @Test
  public void offlineEventIsKeptThenSentWhenTheScreenOpensOnline() {
    setOnline(false);
    StatisticsPresenterImpl presenter = new StatisticsPresenterImpl();
    presenter.handleOnPaginationEvent("C1", "R100", 1, 10.0);
    presenter.handleOnPaginationEvent("C1", "R100", 2, 20.0);
    presenter.pauseCurrentEvent(true);
    // Offline, pausing closes the event but keeps it locally with an empty id; the server's newest
    // C1 event still being E1 shows nothing was sent.
    StatisticsEventReader kept = dao.getAllEvents().get(0);
    assertTrue(kept.isClosed());
    assertEquals("", kept.getId());
    assertEquals("E1", serverEvent("C1").get("id").getAsString());
    setOnline(true);
    // Opening the screen while online is what sends the pending event, and its open and close
    // times must reach the server unchanged.
    openStatistics();
    TestSupport.waitFor("pending event sent", () -> dao.getAllEvents().isEmpty());
    JsonObject sent = serverEvent("C1");
    assertEquals(kept.getDateOpen(), sent.get("dateOpen").getAsLong());
    assertEquals(kept.getDateClose(), sent.get("dateClose").getAsLong());
  }

  @Test
  public void idleReadingIsClosedAfterTheIdleTime() throws InterruptedException {
    new StatisticsPresenterImpl().handleOnPaginationEvent("C2", "R101", 7, 70.0);
    TestSupport.waitFor("posted", () -> stored("C2", 0));
    // Sleeps past the idle time with no further page turns, so the presenter closes the event by
    // itself.
    Thread.sleep(10_500);
    TestSupport.waitFor("closed and sent", () -> dao.getAllEvents().isEmpty());
    assertTrue(serverEvent("C2").get("dateClose").getAsLong() > 0);
  }

  @Test
  public void pendingEventThatFailsIsDroppedOnlyWithoutProgress() {
    // Builds two closed events with ids the server does not know, one with 0 and one with 30
    // percent progress, so each send fails.
    for (double percentage : new double[] {0, 30}) {
      StatisticsEventReader event = new StatisticsEventReader();
      event.setCheckoutId("C1");
      event.setId("unknown-" + percentage);
      event.setReadingPercentage(percentage);
      event.setDateOpen(1765400000000L);
      event.setDateClose(1765400600000L);
      event.setClosed(true);
      dao.insertStatisticsEventReader(event);
    }
    new StatisticsPresenterImpl().handlePendingEvents();
    // After the failed sends, only the row with progress survives; the server's C1 event is still
    // E1, so neither was accepted.
    TestSupport.waitFor("failed sends handled", () -> dao.getAllEvents().size() == 1);
    assertEquals(30, dao.getAllEvents().get(0).getReadingPercentage(), 0);
    assertEquals("E1", serverEvent("C1").get("id").getAsString());
  }
}
