/*
 * Exercises the reader's tools on loan R100: highlights and notes with their list, filter and
 * removal, syncing annotations with the server, reading aloud, looking up a selected word, and
 * media overlays. setUp opens the whole book through ReaderScreen, sends one single-page
 * pagination event for ch1, and waits until the reader has sent its highlights to the page. The
 * tests then call bridge methods as the page would, click the views the reader shows, and answer
 * the reader's evaluated JavaScript by invoking the last callback the web view recorded. idle runs
 * the main looper's queued tasks after each step that posts work.
 */
package velvitro.reader.readertools;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Locale;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.TestSupport;
import velvitro.reader.reader.annotations.model.dao.Annotation;
import velvitro.reader.reader.base.view.ReaderActivity;
import velvitro.reader.reader.readium.presenter.events.ReadiumInterface;
import velvitro.reader.reader.readium.view.ReadiumContainerItemView;
import velvitro.reader.reader.selectedText.view.widget.FragmentReaderWidget;
import velvitro.reader.reader.selectedText.view.widget.translate.FragmentReaderWidgetTranslate;
import velvitro.reader.reader.selectedText.view.widget.wiki.FragmentReaderWidgetWikipedia;
import velvitro.reader.reader.selectedText.view.widget.wiki.FragmentReaderWidgetWiktionary;
import velvitro.reader.utils.AppStates;
import velvitro.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Highlights and notes, read aloud, looking up selected text and media overlays in the EPUB reader
 * of loan C1 (record R100), driven through the bridge calls the reader page makes.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderToolsTest {

  /**
   * A 40 by 10 px selection rectangle at (20, 100). notifySelectionChanged receives it, and the
   * selection popup opens.
   */
  private static final String SELECTION = "{\"height\":10,\"width\":40,\"top\":100,\"bottom\":110,\"left\":20,\"right\":60,\"x\":20,\"y\":100}";

  private ReaderActivity reader;
  private ReadiumContainerItemView page;
  private ReadiumInterface bridge;

  @Before
  public void setUp() throws Exception {
    // library() resets the states and logs in again; true downloads the whole book instead of a
    // single stream.
    reader = ReaderScreen.open(ReaderScreen.library(), "R100", true);
    page = (ReadiumContainerItemView) reader.getReaderItemView();
    bridge = (ReadiumInterface) shadowOf(page).getJavascriptInterface(ReadiumContainerItemView.JAVASCRIPT_INTERFACE);
    bridge.eventPaginationChangeEvent("{\"idref\":\"ch1\",\"cfiRef\":\"/4/2\",\"href\":\"ch1.xhtml\",\"spineItemIndex\":0,"
        + "\"spineItemPageIndex\":0,\"spineItemPageCount\":1}", "{\"contentCFI\":\"/4/2/1:0\"}", "{\"contentCFI\":\"/4/2/1:30\"}");
    // The addHighlights URL is loaded only after the pagination event's work has run, so the page
    // counts as drawn from then on.
    TestSupport.waitFor("page drawn", () -> String.valueOf(web().getLastLoadedUrl()).startsWith("javascript:reader.addHighlights"));
  }

  private static void idle() {
    shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  private ShadowWebView web() {
    return shadowOf(page);
  }

  /**
   * Idles first so that a popup posted to the main looper is shown before the check.
   */
  private static View popup() {
    idle();
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertTrue(popup.isShowing());
    return popup.getContentView();
  }

  /**
   * A live array from the server's data: reading it shows what the reader sent, and adding to it
   * changes what the next sync receives.
   */
  private static JsonArray serverAnnotations() {
    return ReaderScreen.server.data("annotations").getAsJsonArray("annotations");
  }

  /**
   * Skips rows flagged as deleted, so a removed annotation counts as gone even if its row remains.
   * Returns null when there is no match.
   */
  private static Annotation local(String text) {
    for (Annotation a : App.appDatabaseInstance().getAnnotationDao().findAllAnnotationsByBookId("R100"))
      if (text.equals(a.getSelectedText()) && !a.isDeleted()) return a;
    return null;
  }

  /**
   * Reads the result text from the first fragment of the given widget class, and fails if that
   * widget is not showing.
   */
  private static String content(Class<? extends FragmentReaderWidget> pageClass, ReaderActivity reader) {
    for (Fragment f : reader.getSupportFragmentManager().getFragments())
      if (pageClass.isInstance(f)) return ((TextView) f.getView().findViewById(R.id.widgetContent)).getText().toString();
    throw new AssertionError("no page " + pageClass);
  }

  private void lookUp(String word) {
    bridge.notifySelectionChanged(SELECTION);
    popup().findViewById(R.id.selectionLookUp).performClick();
    idle();
    // Answers the JavaScript that asks for the selected word. Gson turns the word into a quoted
    // JSON string, the form the callback receives from a web view.
    web().getLastEvaluatedJavascriptCallback().onReceiveValue(StubServer.GSON.toJson(word));
  }

  private void tap() {
    long t = SystemClock.uptimeMillis();
    page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 500, 0));
    page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 500, 500, 0));
    idle();
  }

  @Test
  public void highlightANoteTheListItsFilterAndRemove() {
    bridge.notifySelectionChanged(SELECTION);
    ViewGroup colors = popup().findViewById(R.id.selectionColors);
    for (int i = 0; i < colors.getChildCount(); i++)
      if ("highlight-green".contentEquals(colors.getChildAt(i).getContentDescription())) colors.getChildAt(i).performClick();
    idle();
    assertTrue(web().getLastEvaluatedJavascript().contains("addSelectionHighlight(\"highlight-green\")"));
    // Plays the page's answer to addSelectionHighlight: the new highlight's id, CFI range, colour
    // and text.
    web().getLastEvaluatedJavascriptCallback().onReceiveValue(
        "{\"id\":\"h1\",\"CFI\":\"/4/2/1:0,/4/2/1:5\",\"type\":\"highlight-green\",\"selectedText\":\"Every\"}");
    TestSupport.waitFor("stored and sent", () -> local("Every") != null && serverAnnotations().size() == 1);
    String id = local("Every").getAnnotationId();

    // The tap comes before the highlight click, and clicking the highlight opens the popup for the
    // stored annotation.
    tap();
    bridge.eventOnclickSelectionHighlight(id, "Every");
    popup().findViewById(R.id.selectionNote).performClick();
    idle();
    AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) note.findViewById(R.id.annotationNote)).setText("seed of numbers");
    note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    TestSupport.waitFor("note sent", () -> "seed of numbers".equals(local("Every").getNotes())
        && "seed of numbers".equals(serverAnnotations().get(0).getAsJsonObject().get("notes").getAsString()));

    // a note on a new selection makes a new highlight and leaves the last one's note
    bridge.notifySelectionChanged(SELECTION);
    popup().findViewById(R.id.selectionNote).performClick();
    idle();
    AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) second.findViewById(R.id.annotationNote)).setText("another");
    second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertTrue(web().getLastEvaluatedJavascript().contains("addSelectionHighlight(\"highlight-yellow\")"));
    assertEquals("seed of numbers", local("Every").getNotes());

    reader.loadAnnotationView();
    RecyclerView list = reader.findViewById(R.id.annotationsList);
    list.measure(0, 0);
    list.layout(0, 0, 1000, 2000);
    // The list is expected to hold a single row, showing the first highlight's text and note.
    assertEquals(1, list.getChildCount());
    assertEquals("Every", ((TextView) list.getChildAt(0).findViewById(R.id.annotationSelectedText)).getText().toString());
    assertEquals("seed of numbers", ((TextView) list.getChildAt(0).findViewById(R.id.annotationNote)).getText().toString());

    reader.findViewById(R.id.annotationsFilter).performClick();
    idle();
    AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
    ((CheckBox) filter.findViewById(R.id.checkAnnotation)).setChecked(false);
    filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals(View.VISIBLE, reader.findViewById(R.id.annotationsEmpty).getVisibility());
    AppStates.sharedAppStates().setPrefFilterAnnotations(true);

    reader.loadAnnotationView();
    list.layout(0, 0, 1000, 2000);
    // Removing the row must delete it both locally and on the server.
    list.getChildAt(0).findViewById(R.id.annotationRemove).performClick();
    TestSupport.waitFor("removed", () -> local("Every") == null && serverAnnotations().size() == 0);
  }

  @Test
  public void newerServerAnnotationReplacesTheLocalOneAndALocalOneGoesUp() throws Exception {
    // Local copy B is dated 1000, while the server's copy of B is dated 2000 with another note. A
    // is dated 3000 and is flagged as not synced.
    Annotation old = new Annotation();
    old.setAnnotationId("B");
    old.setBookId("R100");
    old.setIdref("ch1");
    old.setContentCFI("/4/2/1:0");
    old.setDate(1000);
    old.setNotes("old note");
    Annotation offline = new Annotation();
    offline.setAnnotationId("A");
    offline.setBookId("R100");
    offline.setIdref("ch2");
    offline.setContentCFI("/4/4/1:0");
    offline.setDate(3000);
    offline.setSync(false);
    App.appDatabaseInstance().getAnnotationDao().insert(old);
    App.appDatabaseInstance().getAnnotationDao().insert(offline);
    JsonObject newer = StubServer.GSON.toJsonTree(new velvitro.reader.reader.annotations.model.network.response.AnnotationResponse(old)).getAsJsonObject();
    newer.addProperty("createDate", 2000);
    newer.addProperty("notes", "note from another device");
    serverAnnotations().add(newer);

    // After a sync, B must carry the server's newer note and A must be flagged as synced.
    ReaderScreen.sync();
    TestSupport.waitFor("synced", () -> {
      Annotation b = App.appDatabaseInstance().getAnnotationDao().findAllByBookIdAndAnnotationId("R100", "B");
      Annotation a = App.appDatabaseInstance().getAnnotationDao().findAllByBookIdAndAnnotationId("R100", "A");
      return "note from another device".equals(b.getNotes()) && a.isSync();
    });
    boolean posted = false;
    // A must now be among the server's annotations, which shows that the local-only one was
    // posted.
    for (JsonElement e : serverAnnotations()) posted |= e.getAsJsonObject().get("id").getAsString().equals("A");
    assertTrue(posted);
  }

  @Test
  public void readAloudSpeaksTheVisibleElementsThenTurnsThePageWithSpeedAndLanguage() {
    // Registers a locale as available so the language list has an entry to offer.
    ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "US", "X"));
    // With no media overlay reported, the read-aloud button is used; clicking it asks the page for
    // its elements.
    bridge.isMediaAvailable(false);
    idle();
    reader.findViewById(R.id.mediaTts).performClick();
    idle();
    assertEquals("javascript:reader.requestReaderElements()", web().getLastLoadedUrl());
    bridge.notifyMetaData("{\"language\":\"en\"}");
    // Both elements are visible, so both are spoken in order. After the last one, the reader turns
    // to the next page.
    bridge.providerReadiumElements("[{\"text\":\"Every number starts as a seed.\",\"visible\":true},"
        + "{\"text\":\"Roots go down.\",\"visible\":true}]");
    idle();
    TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
    reader.findViewById(R.id.ttsPlay).performClick();
    idle();
    assertEquals(Arrays.asList("Every number starts as a seed.", "Roots go down."), shadowOf(tts).getSpokenTextList());
    assertEquals("javascript:reader.openPageNext()", web().getLastLoadedUrl());

    reader.findViewById(R.id.ttsSpeed).performClick();
    // The rate is read from the TextToSpeech instance's private mParams bundle, since the shadow
    // does not expose it. One click on the speed button must set it to 125.
    assertEquals("125", String.valueOf(((Bundle) ReflectionHelpers.getField(tts, "mParams")).get(TextToSpeech.Engine.KEY_PARAM_RATE)));
    reader.findViewById(R.id.ttsLanguage).performClick();
    ListView voices = (ListView) popup();
    // Picks the last voice in the list; the engine's language must then be that item.
    voices.performItemClick(null, voices.getCount() - 1, voices.getCount() - 1);
    idle();
    assertEquals(voices.getAdapter().getItem(voices.getCount() - 1), shadowOf(tts).getCurrentLanguage());
  }

  @Test
  public void lookUpTranslatesAndFindsTheWordInWikipediaAndWiktionary() {
    lookUp("casa");
    // The three widgets answer independently, so each poll idles and checks that all three hold
    // their expected text.
    TestSupport.waitFor("answers", () -> {
      idle();
      return content(FragmentReaderWidgetWiktionary.class, reader).contains("Edificio para habitar.")
          && content(FragmentReaderWidgetWikipedia.class, reader).contains("Una casa es un edificio")
          && content(FragmentReaderWidgetTranslate.class, reader).contains("house (en)");
    });
    // The Wiktionary result must not contain the French word, only the Spanish entry.
    assertFalse(content(FragmentReaderWidgetWiktionary.class, reader).contains("maison"));
  }

  @Test
  public void unknownWordOrNoConnectionTakesTheErrorPath() {
    String nothing = reader.getString(R.string.STRING_WIDGET_NO_RESULTS);
    lookUp("zzzz");
    TestSupport.waitFor("not found", () -> {
      idle();
      return content(FragmentReaderWidgetTranslate.class, reader).equals(nothing)
          && content(FragmentReaderWidgetWikipedia.class, reader).equals(nothing)
          && content(FragmentReaderWidgetWiktionary.class, reader).equals(nothing);
    });
    // With no active network, the translate widget shows the no-connection message instead of a
    // result.
    shadowOf((ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    lookUp("casa");
    idle();
    assertEquals(reader.getString(R.string.STRING_WIDGET_NO_CONNECTION), content(FragmentReaderWidgetTranslate.class, reader));
  }

  @Test
  public void mediaOverlayPlayPauseAndSkipReachThePage() {
    // A page that reports a media overlay enables play, pause and skip, which reach the page as
    // mediaToggle and mediaSkip.
    bridge.isMediaAvailable(true);
    idle();
    reader.findViewById(R.id.mediaPlay).performClick();
    idle();
    assertEquals("javascript:reader.mediaToggle()", web().getLastLoadedUrl());
    bridge.eventReadiumMediaStatusChanged(true);
    idle();
    // The button label follows the status reported by the page, not the click itself.
    assertEquals(reader.getString(R.string.STRING_TTS_PAUSE), ((TextView) reader.findViewById(R.id.mediaPlay)).getText().toString());
    reader.findViewById(R.id.mediaPlay).performClick();
    bridge.eventReadiumMediaStatusChanged(false);
    idle();
    assertEquals(reader.getString(R.string.STRING_TTS_PLAY), ((TextView) reader.findViewById(R.id.mediaPlay)).getText().toString());
    reader.findViewById(R.id.mediaSkip).performClick();
    idle();
    assertEquals("javascript:reader.mediaSkip()", web().getLastLoadedUrl());
  }
}
