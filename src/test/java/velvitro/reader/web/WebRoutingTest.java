/*
 * Checks how the catalogue web view's client routes each kind of link. Free epub, pdf and media
 * links and checkout links become download requests, while files without a record id and foreign
 * hosts go to the browser. Streaming and video links start NubePlayerActivity, library pages stay
 * in the view, page-finished fragments switch section, and maintenance or a lost connection swap
 * in error views. Each test opens the catalogue on RecordingMainActivity and calls the
 * WebViewClient directly, reading the result of shouldOverrideUrlLoading and the intents
 * Robolectric recorded.
 */
package velvitro.reader.web;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.R;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.nubePlayer.view.NubePlayerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvitro.reader.web.WebViews.BASE;

/** Where WebViewOtkClient sends each kind of link the catalogue opens. */
@RunWith(RobolectricTestRunner.class)
public class WebRoutingTest {

  /** The main screen, with the downloads it is asked for written down. */
  public static class RecordingMainActivity extends MainActivity {
    /**
     * Each overridden download request is written here as its kind and argument instead of
     * starting a download, so tests can compare the order of requests.
     */
    final List<String> downloads = new ArrayList<>();

    @Override public void requestDownloadFreeEpub(String url) { downloads.add("epub " + url); }

    @Override public void requestDownloadFreePdf(String url) { downloads.add("pdf " + url); }

    @Override public void requestDownloadFreeMedia(String url) { downloads.add("media " + url); }

    @Override public void requestDownloadCheckOut(String checkoutId) { downloads.add("checkout " + checkoutId); }
  }

  private RecordingMainActivity activity;
  private Fragment catalog;
  private WebView webView;
  private WebViewClient client;

  @Before
  public void openCatalogue() {
    WebViews.fresh();
    // Built from the recording subclass so its overrides replace the real download requests.
    activity = Robolectric.buildActivity(RecordingMainActivity.class, new Intent()).setup().get();
    activity.loadCatalogView();
    catalog = WebViews.section(activity, MainActivity.TAG_CATALOG);
    webView = WebViews.webView(catalog);
    // The client is taken from the web view's shadow, so tests call it as the WebView would.
    client = shadowOf(webView).getWebViewClient();
  }

  private boolean open(String url) {
    // True means the client handled the URL itself; false leaves the WebView to load it.
    return client.shouldOverrideUrlLoading(webView, url);
  }

  private Intent nextActivityForResult() {
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    // Null when nothing was started for a result.
    return started == null ? null : started.intent;
  }

  private Intent nextBrowser() {
    // Browser intents are read from the application's recorded starts rather than the activity's.
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  @Test
  public void bookLinksBecomeDownloadsAndTheCatalogueGoesBackToItsPage() {
    String epub = BASE + "/opac/free/lighthouse.epub?recordId=F200";
    String pdf = BASE + "/opac/free/recipes.pdf?recordId=F201";
    String media = BASE + "/opac/publicFiles/talk.mp3";
    // A record page is opened first; after the downloads, the catalogue is back on its start page
    // with "#1".
    open(BASE + "/opac/?id=R100");
    assertTrue(open(epub));
    assertTrue(open(pdf));
    assertTrue(open(media));
    // A checkout link is recognised by its checkout parameter and passed on as the checkout id.
    assertTrue(open(BASE + "/opac/?client=app&checkout=C1&type=epub"));
    assertEquals(List.of("epub " + epub, "pdf " + pdf, "media " + media, "checkout C1"), activity.downloads);
    assertEquals(BASE + "/opac/?locale=en&client=app#1", shadowOf(webView).getLastLoadedUrl());
  }

  @Test
  public void freeFileWithoutRecordOpensInTheBrowser() {
    String url = BASE + "/files/guide.pdf";
    // Without a record id, the PDF opens in the browser as a VIEW intent instead of as a download.
    assertTrue(open(url));
    Intent browser = nextBrowser();
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals(url, browser.getDataString());
    assertTrue(activity.downloads.isEmpty());
  }

  @Test
  public void streamingLinkOpensTheOnlineReaderAndVideoThePlayer() {
    String streaming = BASE + "/nubereader/#/R102?type=TIPO_STREAMING_EPUB";
    assertTrue(open(streaming));
    Intent reader = nextActivityForResult();
    assertEquals(NubePlayerActivity.class.getName(), reader.getComponent().getClassName());
    assertEquals(streaming, reader.getStringExtra("bundle_nubereader_url"));

    String video = BASE + "/nubeplayer/?media=M104&type=TIPO_VIDEO";
    assertTrue(open(video));
    Intent player = nextActivityForResult();
    assertEquals(NubePlayerActivity.class.getName(), player.getComponent().getClassName());
    assertEquals(video, player.getStringExtra("bundle_nubereader_url"));
  }

  @Test
  public void foreignHostOpensTheBrowserAndLibraryPagesStayInTheView() {
    assertTrue(open("http://example.org/about"));
    assertEquals("http://example.org/about", nextBrowser().getDataString());

    assertTrue(open(BASE + "/opac/?id=R100"));
    // A library page without client=app is reloaded with it appended. Once it is present, the
    // client returns false and lets the WebView load it, with no browser started.
    assertEquals(BASE + "/opac/?id=R100&client=app", shadowOf(webView).getLastLoadedUrl());
    assertFalse(open(BASE + "/opac/?id=R100&client=app"));
    assertEquals(null, nextBrowser());
  }

  @Test
  public void loansAndHoldsPagesSwitchSection() {
    // Page-finished fragments pick the section: "#2" switches to the library and "#3" to holds.
    client.onPageFinished(webView, BASE + "/opac/?client=app#2");
    assertEquals(MainActivity.TAG_LIBRARY, activity.getCurrentFragmentTag());
    client.onPageFinished(webView, BASE + "/opac/?client=app#3");
    assertEquals(MainActivity.TAG_HOLDS, activity.getCurrentFragmentTag());
  }

  @Test
  public void maintenancePageAndLostConnectionShowTheirErrorViews() {
    assertTrue(open(BASE + "/maintenance"));
    assertTrue(WebViews.shown(catalog, R.id.otk_maintenance_view));
    assertFalse(WebViews.shown(catalog, R.id.otk_webview));

    ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no active network, a library link shows the connection error view instead of the
    // maintenance view, and nothing is downloaded.
    shadowOf(manager).setActiveNetworkInfo(null);
    assertTrue(open(BASE + "/opac/?id=R100"));
    assertTrue(WebViews.shown(catalog, R.id.otk_error_connection_view));
    assertFalse(WebViews.shown(catalog, R.id.otk_maintenance_view));
    assertTrue(activity.downloads.isEmpty());
  }
}
