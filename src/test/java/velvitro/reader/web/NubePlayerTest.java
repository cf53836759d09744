/*
 * Covers the media player. NubePlayerIntent, launched from the main screen, starts
 * NubePlayerActivity for a result with the stream URL, which its web view then loads under the
 * given title. NubePlayerInteractImpl saves the playing position to the server and to the local
 * LastReading table. The second test shows the first save creating one server entry and a later
 * save updating it in place.
 */
package velvitro.reader.web;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.TestSupport;
import velvitro.reader.library.model.dao.LastReading;
import velvitro.reader.library.model.dao.LastReadingDao;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.nubePlayer.model.NubePlayerInteractImpl;
import velvitro.reader.nubePlayer.view.NubePlayerActivity;
import velvitro.reader.nubePlayer.view.intent.NubePlayerIntent;
import velvitro.reader.nubePlayer.view.intent.enums.NUBEREADERPLAYER_TYPE;
import velvitro.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static velvitro.reader.web.WebViews.BASE;

/** The media player plays a streamed loan and keeps its last position. */
@RunWith(RobolectricTestRunner.class)
public class NubePlayerTest {

  @Test
  public void playerIntentOpensThePlayerOnTheStream() {
    WebViews.fresh();
    MainActivity main = WebViews.start(new Intent());
    String url = BASE + "/nubeplayer/?media=M104&type=TIPO_VIDEO";
    new NubePlayerIntent(main, "How Bridges Stand", url).launch();

    // launch() starts the player for a result; the recorded intent is then used to build the real
    // activity, so the test checks what the intent carries.
    Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
    assertEquals(NUBEREADERPLAYER_TYPE.NUBEPLAYER, intent.getSerializableExtra("bundle_nubereader_type"));
    NubePlayerActivity player = Robolectric.buildActivity(NubePlayerActivity.class, intent).setup().get();
    WebView webView = player.findViewById(R.id.nube_player_webview);
    assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    assertEquals("How Bridges Stand", player.getTitle().toString());
  }

  @Test
  public void positionIsPostedOnceThenUpdatedAndStoredLocally() {
    StubServer stub = WebViews.loggedIn("P1001");
    LastReadingDao dao = App.appDatabaseInstance().getLastReadingDao();
    NubePlayerInteractImpl interact = new NubePlayerInteractImpl();

    // Arguments are media id, href, position and progress; the first call posts, and the local row
    // appears with the id the server gave.
    interact.requestPostNubePlayerMedia("M104", "1", 42000, 10.5);
    TestSupport.waitFor("the first position", () -> dao.findByBookId("M104") != null);
    String id = dao.findByBookId("M104").getId();
    assertFalse(id.isEmpty());

    interact.requestPostNubePlayerMedia("M104", "2", 90000, 55.0);
    // Waits on href because the row already exists from the first call and only its fields change.
    TestSupport.waitFor("the new position", () -> "2".equals(dao.findByBookId("M104").getHref()));
    LastReading local = dao.findByBookId("M104");
    assertEquals(id, local.getId());
    // The position is kept locally as text in the content CFI field.
    assertEquals("90000", local.getContentCfi());
    assertEquals(55.0, local.getProgress(), 0);

    JsonArray onServer = stub.data("web").getAsJsonArray("lastMedia");
    // A single server entry means the second call updated the first rather than adding another; it
    // holds the last position and the logged-in user.
    assertEquals(1, onServer.size());
    JsonObject media = onServer.get(0).getAsJsonObject();
    assertEquals(id, media.get("Id").getAsString());
    assertEquals("P1001", media.get("UserId").getAsString());
    assertEquals(90000, media.get("Position").getAsInt());
  }
}
