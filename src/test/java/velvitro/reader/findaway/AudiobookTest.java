/*
 * Drives the audiobook loan through the real MainActivity library screen against the stub server.
 * setUp logs in patron P1001, opens the library, fires its refresh listener directly and waits for
 * the loan-7 row. Tests then click the row or its download control and check the results in the
 * database through LibraryInteractImpl, in the chapter files on disk, and in the stub server's
 * data. The stub data also holds switches that make it fail: an empty accounts list, or entries in
 * an audiobook's missing list. tearDown stops playback and destroys the activity.
 */
package velvitro.reader.findaway;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.audioengine.mobile.AudioEngine;
import io.audioengine.mobile.AudioEngineException;
import io.audioengine.mobile.play.PlaybackEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import velvitro.reader.App;
import velvitro.reader.AppDatabase;
import velvitro.reader.R;
import velvitro.reader.TestSupport;
import velvitro.reader.library.model.LibraryInteractImpl;
import velvitro.reader.findaway.view.FindawayFragment;
import velvitro.reader.library.model.dao.LastReading;
import velvitro.reader.library.view.LibraryFragment;
import velvitro.reader.main.view.MainActivity;
import velvitro.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Audiobooks: the loan "The Listening Sea" (loan 7, record R106, content FA106, three
 * chapters) downloaded from its library row through the audiobook SDK stand-in, then played.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AudiobookTest {

  /**
   * The same shared StubServer instance that TestSupport returns, so data changed here reaches the
   * app's requests.
   */
  private StubServer server;
  private ActivityController<MainActivity> controller;

  @Before
  public void setUp() throws Exception {
    TestSupport.resetStates();
    server = TestSupport.server();
    // Both fragments keep a static mInstance. Clearing it keeps a fragment from an earlier test,
    // bound to a destroyed activity, from being reused.
    for (Class<?> fragment : new Class<?>[]{LibraryFragment.class, FindawayFragment.class}) {
      Field instance = fragment.getDeclaredField("mInstance");
      instance.setAccessible(true);
      instance.set(null, null);
    }
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
    TestSupport.loginAs("P1001");
    // Every media source the shadow player sees reports 60 000 ms with no preparation delay, so
    // chapters can play and seek without real audio.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    controller.get().loadLibraryView();
    SwipeRefreshLayout swipe = controller.get().findViewById(R.id.librarySwipeRefresh);
    // SwipeRefreshLayout keeps its listener in a private field; calling it directly runs the app's
    // refresh without a swipe gesture.
    Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    // The wait ends only once refreshing has stopped and the row tagged 7 is bound.
    TestSupport.waitFor("the loans", () -> !swipe.isRefreshing() && row() != null);
  }

  @After
  public void tearDown() {
    shadowOf(Looper.getMainLooper()).idle(); // ButterKnife re-enables clicks through a post

    // An AudioEngineException here is swallowed so that the activity and the database are still
    // torn down.
    try {
      AudioEngine.getInstance().getPlaybackEngine().stop();
    } catch (AudioEngineException notStarted) {
    }
    // Runs the whole lifecycle down to destroy, then drops the database singleton so the next test
    // opens a fresh one.
    controller.pause().stop().destroy();
    AppDatabase.destroyInstance();
  }

  @Test
  public void downloadsFromTheLibraryRowToHundredPercent() {
    download();
    // Progress is read back from the Book that belongs to loan 7, so the download must have stored
    // 100 there.
    assertEquals(100, new LibraryInteractImpl().getLoanByLoanId("7").getBook().getDownloadProgress());
    // One file per chapter of the three-chapter book.
    assertEquals(3, folder().listFiles().length);
  }

  @Test
  public void playsFromTheStoredPositionWithItsControlsAndPostsThePosition() {
    download();
    // Stored position for media M106: chapter '2' in href and 20 000 ms in contentCfi. The
    // assertions below expect playback to resume from there.
    LastReading stored = new LastReading();
    stored.setBookId("M106");
    stored.setHref("2");
    stored.setContentCfi("20000");
    App.appDatabaseInstance().getLastReadingDao().insert(stored);
    row().itemView.findViewById(R.id.container_list_item).performClick();
    TestSupport.waitFor("the player", () -> engine().isPlaying());
    assertEquals(2, (int) engine().getChapter().chapter());
    assertTrue(engine().getPosition() >= 20000);

    View player = controller.get().findViewById(R.id.motion_findaway);
    // Lets two seconds of player time pass before pausing, so the posted position can exceed 21
    // 000 ms.
    idle(2);
    player.findViewById(R.id.playPause).performClick();
    idle(0);
    assertTrue(engine().isPaused());
    // Pausing should make the app post its position to the stub's lastMedia list. Chapter and
    // Position are checked from that record.
    TestSupport.waitFor("the posted position", () -> posted("M106") != null);
    assertEquals("2", posted("M106").get("Chapter").getAsString());
    TestSupport.waitFor("the paused position", () -> posted("M106").get("Position").getAsLong() > 21_000);
    player.findViewById(R.id.playPause).performClick();
    idle(0);
    assertTrue(engine().isPlaying());

    // forward and back each move one chapter, 2 to 3 and back to 2, and playback must go on after
    // each move.
    player.findViewById(R.id.forward).performClick();
    TestSupport.waitFor("chapter 3", () -> engine().isPlaying() && engine().getChapter().chapter() == 3);
    player.findViewById(R.id.back).performClick();
    TestSupport.waitFor("chapter 2", () -> engine().isPlaying() && engine().getChapter().chapter() == 2);

    SeekBar seekBar = player.findViewById(R.id.seekBar);
    // Acts as a user drag to 45 000 ms; the seek is checked after one second of idling.
    shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 45_000, true);
    idle(1);
    assertTrue(engine().getPosition() >= 45_000);
    // back30 rewinds 30 s, so from at least 45 000 ms the position must land between 15 000 and 20
    // 000 ms.
    player.findViewById(R.id.back30).performClick();
    idle(0);
    assertTrue(engine().getPosition() >= 15_000 && engine().getPosition() < 20_000);

    // One press moves from normal speed to 1.5x, and both the label and the engine must show it.
    player.findViewById(R.id.speedPlay).performClick();
    assertEquals("1.5x", ((TextView) player.findViewById(R.id.speedPlay)).getText().toString());
    assertEquals(1.5f, engine().getSpeed(), 0f);
  }

  @Test
  public void aRowClickBeforeTheDownloadStreamsTheAudiobook() {
    row().itemView.findViewById(R.id.container_list_item).performClick();
    // Before any download, a row click opens another activity whose URL extra points at the stub's
    // sample route for FA106.
    TestSupport.waitFor("the player", () -> shadowOf(controller.get()).peekNextStartedActivity() != null);
    assertEquals("http://localhost:8089/audioengine/v4/audiobooks/FA106/sample",
        shadowOf(controller.get()).peekNextStartedActivity().getStringExtra("bundle_nubereader_url"));
  }

  @Test
  public void aRefusedSessionEndsInAWrongDownloadAfterTheRetries() {
    // This test relies on an empty accounts array in the stub's audio data to refuse the session.
    server.data("audio").add("accounts", new JsonArray());
    clickDownload();
    TextView label = row().itemView.findViewById(R.id.download_label);
    // The wrong-download label is expected only after the retries, so the wait uses the longer
    // limit of waitLong.
    waitLong("the wrong download", () -> label.getText().toString().equals(controller.get().getString(R.string.STRING_LIBRARY_ITEM_WRONG_DOWNLOAD)));
    assertFalse(new LibraryInteractImpl().isFindawayAlreadyDownload("R106"));
    // listFiles returns null for a folder that doesn't exist, so both an absent folder and an
    // empty one pass.
    assertTrue(folder().listFiles() == null || folder().listFiles().length == 0);
  }

  @Test
  public void aMissingChapterFailsTheDownloadWhichIsRetried() {
    JsonObject book = server.data("audio").getAsJsonObject("audiobooks").getAsJsonObject("FA106");
    // The entry '0-2' added to missing makes the download fail. The test waits until the stub has
    // counted two requests for the book, then removes the entry so that the retry can succeed.
    book.getAsJsonArray("missing").add("0-2");
    clickDownload();
    waitLong("the failed chapter", () -> book.has("requests") && book.get("requests").getAsInt() == 2);
    book.getAsJsonArray("missing").remove(0);
    waitLong("the retried download", () -> new LibraryInteractImpl().isFindawayAlreadyDownload("R106"));
    // By the end the stub has counted 4 requests: the 2 seen before the entry was removed, plus 2
    // more.
    assertEquals(4, book.get("requests").getAsInt());
    assertEquals(3, folder().listFiles().length);
  }

  private void download() {
    clickDownload();
    waitLong("the download", () -> new LibraryInteractImpl().isFindawayAlreadyDownload("R106"));
  }

  private void clickDownload() {
    row().itemView.findViewById(R.id.download_status).performClick();
  }

  /** The audiobook's row (loan 7); the screen is tall enough for every row. */
  private RecyclerView.ViewHolder row() {
    // Returns null while the loan-7 row isn't bound yet; the wait in setUp relies on this.
    RecyclerView list = controller.get().findViewById(R.id.library_list);
    for (int i = 0; i < list.getChildCount(); i++) {
      RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
      // A row is matched by its itemView tag being the loan id string "7".
      if ("7".equals(holder.itemView.getTag())) return holder;
    }
    return null;
  }

  private JsonObject posted(String mediaId) {
    // Returns the first lastMedia entry in the stub's web data whose MediaId matches, or null if
    // none has been posted yet.
    for (JsonElement media : server.data("web").getAsJsonArray("lastMedia")) {
      if (media.getAsJsonObject().get("MediaId").getAsString().equals(mediaId)) return media.getAsJsonObject();
    }
    return null;
  }

  /**
   * Turns the checked AudioEngineException into an AssertionError, so engine() can be called
   * inside lambdas and assertions.
   */
  private static PlaybackEngine engine() {
    try {
      return AudioEngine.getInstance().getPlaybackEngine();
    } catch (AudioEngineException e) {
      throw new AssertionError(e);
    }
  }

  private static File folder() {
    // Chapters are expected in a folder named after the content id FA106, under the app's audio
    // location.
    return new File(App.getApplicationLocationAudios(), "FA106");
  }

  private static void idle(int seconds) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }

  /** Queued downloads start 5 s apart (FindawayInteractImpl), so retries outlast TestSupport.waitFor. */
  private static void waitLong(String what, BooleanSupplier condition) {
    // Unlike TestSupport.waitFor, this checks the condition before idling, allows 40 s, and fails
    // through assertTrue.
    long deadline = System.currentTimeMillis() + 40_000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }
}
