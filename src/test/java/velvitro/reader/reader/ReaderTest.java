/*
 * Drives the EPUB reader under Robolectric from download to closing: each test syncs patron
 * P1001's loans, downloads a book whole or as one stream, opens ReaderActivity through
 * ReaderIntent or a tap on the library row, and then plays the reader page by calling the
 * ReadiumInterface bridge methods directly. Results are read from the JavaScript URLs the web view
 * last loaded, from the files in the book cache folder, from the app database and from the
 * server's data. setUp fills the shared server and library fields, and open or openFromLibraryRow
 * fills controller. start must run before page, because pagination events are only sent once the
 * spine has been provided.
 */
package velvitro.reader.reader;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.TestSupport;
import velvitro.reader.library.model.LibraryInteract;
import velvitro.reader.library.model.LibraryInteractImpl;
import velvitro.reader.library.model.dao.LastReading;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.library.view.LibraryFragment;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.reader.annotations.model.dao.Annotation;
import velvitro.reader.reader.base.view.ReaderActivity;
import velvitro.reader.reader.base.view.intent.ReaderIntent;
import velvitro.reader.reader.navigationBar.model.dao.ReaderSetting;
import velvitro.reader.reader.navigationBar.view.enums.READER_TEXT_SIZE;
import velvitro.reader.reader.navigationBar.view.enums.READER_THEMES;
import velvitro.reader.reader.readium.presenter.events.ReadiumInterface;
import velvitro.reader.reader.readium.view.ReadiumContainerItemView;
import velvitro.reader.utils.network.download.Download;
import velvitro.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvitro.reader.TestSupport.waitFor;

/**
 * The EPUB reader: a loan of the server stand-in is downloaded and opened,
 * and the reader page is played through the ReadiumInterface bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /**
     * Three spine items, ch1 to ch3, with indexes 0 to 2. start passes them to providerSpineItems.
     * The table of contents test expects one entry per item.
     */
    private static final String SPINE = "[{\"idref\":\"ch1\",\"href\":\"ch1.xhtml\",\"cfi\":\"\",\"index\":0,\"title\":\"\"},"
            + "{\"idref\":\"ch2\",\"href\":\"ch2.xhtml\",\"cfi\":\"\",\"index\":1,\"title\":\"\"},"
            + "{\"idref\":\"ch3\",\"href\":\"ch3.xhtml\",\"cfi\":\"\",\"index\":2,\"title\":\"\"}]";

    /**
     * Its data is read back to check what the reader posted: last readings, loans and annotations.
     */
    private StubServer server;
    /**
     * Set by open and by openFromLibraryRow; the first test uses it to pause, stop and destroy the
     * reader.
     */
    private ActivityController<ReaderActivity> controller;
    private LibraryInteractImpl library;

    /**
     * Resets the app states before logging in, and creates the cache folders before any download
     * needs them.
     */
    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.resetStates();
        TestSupport.loginAs("P1001");
        App.createCacheFolders();
        library = new LibraryInteractImpl();
    }

    // helpers

    private Loan loan(String recordId) {
        // Requests the active loans and waits until the loan, its book format and its stream list
        // are all present. Both download paths use the loan's format and streams.
        library.requestActiveLoan();
        waitFor("loan " + recordId, () -> library.getLoanByRecordId(recordId) != null
                && library.getLoanByRecordId(recordId).getBookInfoFormat() != null
                && !library.getStreamBooks(recordId).isEmpty());
        return library.getLoanByRecordId(recordId);
    }

    /**
     * A null streamId downloads the whole book to the download folder; any other value downloads
     * only that stream.
     */
    private File download(Loan loan, String streamId) {
        AtomicReference<String> path = new AtomicReference<>();
        LibraryInteract.onDownloadBookListener listener = new LibraryInteract.onDownloadBookListener() {
            @Override
            public void onSuccess(String localResource) {
                path.set(localResource);
            }

            @Override
            public void onProgressUpdated(Download download) {
            }

            @Override
            public void onError(String msg) {
                // A failure still fills path, so the wait ends. The returned File is then named by
                // the error text, and the assertions that follow fail on it.
                path.set("error " + msg);
            }
        };
        if (streamId == null) library.downloadFullBookFromLinkToDownloadFolder(loan, listener);
        else library.downloadResourcesBook(loan, streamId, listener);
        waitFor("download", () -> path.get() != null);
        return new File(path.get());
    }

    /**
     * ReaderIntent needs a started activity to launch from, so a bare AppCompatActivity is used.
     * Robolectric records the started intent, and the reader is built from it; setup() runs
     * create, start and resume.
     */
    private ReaderActivity open(Loan loan, String path) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).get();
        new ReaderIntent(host, loan, path).launch();
        controller = Robolectric.buildActivity(ReaderActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        return controller.get();
    }

    /** The program's path: the library section of MainActivity, a tap on the loan's row. */
    private ReaderActivity openFromLibraryRow(String title) throws Exception {
        // Clears the static mInstance field by reflection. Otherwise LibraryFragment.getInstance
        // could hand back a fragment left over from an earlier test instead of the one this
        // MainActivity creates.
        java.lang.reflect.Field instance = LibraryFragment.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        main.loadLibraryView();
        RecyclerView list = LibraryFragment.getInstance().getView().findViewById(R.id.library_list);
        AtomicReference<View> row = new AtomicReference<>();
        // Rows are bound asynchronously once the loans load, so each poll measures and lays the
        // list out again (1000 by 9000 px) before it scans the children. A row matches when its
        // name starts with the title.
        waitFor("row " + title, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 9000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.listNameTextView);
                if (name.getText().toString().startsWith(title)) row.set(list.getChildAt(i));
            }
            return row.get() != null;
        });
        // Clicking the row's container runs the program's own path for opening a loan, which
        // starts the reader activity.
        row.get().findViewById(R.id.container_list_item).performClick();
        waitFor("reader intent", () -> shadowOf(main).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(ReaderActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        return controller.get();
    }

    private static ReadiumContainerItemView web(ReaderActivity reader) {
        return (ReadiumContainerItemView) reader.getReaderItemView();
    }

    /**
     * Fetches the object the web view registered as its JavaScript interface. Calling its methods
     * plays the calls the reader page itself would make.
     */
    private static ReadiumInterface bridge(ReaderActivity reader) {
        return (ReadiumInterface) shadowOf(web(reader)).getJavascriptInterface(ReadiumContainerItemView.JAVASCRIPT_INTERFACE);
    }

    /** The page's first calls: spine, ready, then the first page of idref. */
    private static ReadiumInterface start(ReaderActivity reader) {
        // The order is: loading starts, the spine is provided, the page reports ready, and loading
        // ends.
        ReadiumInterface bridge = bridge(reader);
        bridge.eventReadiumStartLoading();
        bridge.providerSpineItems(SPINE);
        bridge.eventReadiumIsReady();
        bridge.eventReadiumEndLoading();
        return bridge;
    }

    /**
     * Builds the three JSON arguments of a pagination event. idref.substring(2) supplies
     * spineItemIndex, so "ch2" gives 2. first and last become the contentCFI of the first and last
     * visible element; first is also the cfiRef.
     */
    private static void page(ReadiumInterface bridge, String idref, int index, int count, String first, String last) {
        bridge.eventPaginationChangeEvent(
                "{\"idref\":\"" + idref + "\",\"cfiRef\":\"" + first + "\",\"href\":\"" + idref + ".xhtml\",\"spineItemIndex\":"
                        + idref.substring(2) + ",\"spineItemPageIndex\":" + index + ",\"spineItemPageCount\":" + count + "}",
                "{\"contentCFI\":\"" + first + "\"}", "{\"contentCFI\":\"" + last + "\"}");
    }

    private static String lastUrl(ReaderActivity reader) {
        // The condition is always true, so waitFor returns after its first check. The call is made
        // for whatever waitFor does around that check before the last loaded URL is read.
        TestSupport.waitFor("main looper", () -> true);
        return shadowOf(web(reader)).getLastLoadedUrl();
    }

    /**
     * Resolves a path inside the cache folder where the opened book's files are extracted.
     */
    private static File cached(String name) {
        return new File(App.getApplicationLocationCacheBook(), name);
    }

    /**
     * Wraps IOException in an unchecked exception so that waitFor lambdas can call this method.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the pagination event's work ends with the page shown in the progress label. */
    private static void shown(ReaderActivity reader, String page) {
        // Matches by prefix, so "Page 1 of 4" waits until the label begins with that text.
        TextView label = reader.findViewById(R.id.readerProgressLabel);
        waitFor(page, () -> label.getText().toString().startsWith(page));
    }

    /**
     * A down and an up at the same point, 50 ms apart. The tests expect x near the right edge to
     * turn to the next page, x near the left edge to go back, and the top-right corner to toggle
     * the bookmark.
     */
    private static void tap(ReaderActivity reader, float x, float y) {
        long now = SystemClock.uptimeMillis();
        web(reader).onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        web(reader).onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Waits until the stored last reading of the record has exactly this content CFI, so the
     * returned row reflects the pagination event just sent.
     */
    private LastReading lastReadingAt(String recordId, String cfi) {
        waitFor("last reading " + cfi, () -> library.getLastReading(recordId) != null
                && cfi.equals(library.getLastReading(recordId).getContentCfi()));
        return library.getLastReading(recordId);
    }

    @Test
    public void opensALoanedEpubDecryptsOnDemandAndResumesAtTheStoredPosition() throws Exception {
        // The book is downloaded whole, then opened the way the library does it.
        Loan loan = loan("R100");
        File book = download(loan, null);
        ReaderActivity reader = openFromLibraryRow("The Garden of Numbers");

        // The navigation file is extracted readable when the book opens, while chapter ch1 is not
        // yet in the cache. The chapters are written only when the page requests them.
        assertTrue(read(cached("OEBPS/toc.ncx")).contains("Roots"));
        assertFalse(cached("OEBPS/ch1.xhtml").exists());
        assertEquals("file:///android_asset/cloud-reader-lite/index.html?epub=file://" + App.getApplicationLocationCacheBook(), lastUrl(reader));

        ReadiumInterface bridge = start(reader);
        // Intercepting the request for ch2 makes the reader write that chapter to the cache in
        // readable form.
        web(reader).getWebViewClient().shouldInterceptRequest(web(reader), "file://" + cached("OEBPS/ch2.xhtml").getAbsolutePath());
        assertTrue(read(cached("OEBPS/ch2.xhtml")).contains("<h1>Roots</h1>"));

        // Page index 3 of 10 in ch2. The stored last reading must pick up the first visible CFI,
        // with a progress above zero.
        page(bridge, "ch2", 3, 10, "/4/2/1:0", "/4/2/1:90");
        assertTrue(lastReadingAt("R100", "/4/2/1:0").getProgress() > 0);
        // Destroying the reader removes the chapter it wrote to the cache.
        controller.pause().stop().destroy();
        assertFalse(cached("OEBPS/ch2.xhtml").exists());

        // Reopening resumes at the stored position: the start URL ends with a goto parameter
        // holding ch2 and that CFI.
        ReaderActivity again = openFromLibraryRow("The Garden of Numbers");
        assertTrue(lastUrl(again).endsWith("&goto={\"idref\":\"ch2\",\"elementCfi\":\"/4/2/1:0\"}"));
    }

    @Test
    public void fetchesAMissingStreamOnDemandAndReportsARefusedOne() throws Exception {
        Loan loan = loan("R100");
        // Only the ch1 stream is downloaded here, so ch3 and ch2 are missing when the page asks
        // for them.
        File first = download(loan, "ch1");
        ReaderActivity reader = open(loan, first.getAbsolutePath());
        start(reader);

        // WebView calls shouldInterceptRequest off the main thread, so the call runs on its own
        // thread. The wait ends when that thread finishes, after the missing stream has been
        // fetched and written.
        Thread page = new Thread(() -> web(reader).getWebViewClient().shouldInterceptRequest(web(reader),
                "file://" + cached("OEBPS/ch3.xhtml").getAbsolutePath()));
        page.start();
        waitFor("stream ch3", () -> !page.isAlive());
        assertNotNull(library.isStreamBookAlreadyDownloaded("R100", "ch3"));
        assertTrue(read(cached("OEBPS/ch3.xhtml")).contains("<h1>Flowers</h1>"));

        // Removing the R100 loan from the server's loans makes the next stream request fail. The
        // loop runs from the end so that removing an entry does not skip the one after it.
        com.google.gson.JsonArray loans = server.data("library").getAsJsonObject("loans").getAsJsonArray("P1001");
        for (int i = loans.size() - 1; i >= 0; i--)
            if (loans.get(i).getAsJsonObject().get("recordId").getAsString().equals("R100")) loans.remove(i);
        Thread refused = new Thread(() -> web(reader).getWebViewClient().shouldInterceptRequest(web(reader),
                "file://" + cached("OEBPS/ch2.xhtml").getAbsolutePath()));
        refused.start();
        waitFor("refused stream", () -> !refused.isAlive());
        // A refused stream is reported with a toast, and it is not recorded as downloaded.
        assertEquals(reader.getString(R.string.STRING_ERROR_MESSAGE_DIALOG_DOWNLOAD_STREAMING_RESOURCE), ShadowToast.getTextOfLatestToast());
        assertNull(library.isStreamBookAlreadyDownloaded("R100", "ch2"));
    }

    @Test
    public void turnsPagesWithTapsAndFlingsAndPostsThePosition() {
        Loan loan = loan("R100");
        ReaderActivity reader = open(loan, download(loan, null).getAbsolutePath());
        ReadiumInterface bridge = start(reader);
        int width = App.getWidth();

        // A tap 5 px from the right edge turns to the next page, and one 5 px from the left edge
        // turns back.
        tap(reader, width - 5, 200);
        assertEquals("javascript:reader.openPageNext()", lastUrl(reader));
        tap(reader, 5, 200);
        assertEquals("javascript:reader.openPagePrev()", lastUrl(reader));
        long now = SystemClock.uptimeMillis();
        // A leftward swipe from 150 px right of the centre to 150 px left of it, over 40 ms, must
        // also turn to the next page.
        web(reader).onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width / 2f + 150, 300, 0));
        web(reader).onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, width / 2f, 300, 0));
        web(reader).onTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, width / 2f - 150, 300, 0));
        assertEquals("javascript:reader.openPageNext()", lastUrl(reader));

        page(bridge, "ch1", 1, 4, "/4/2/3:0", "/4/2/5:10");
        // The assertion holds when progress times 3 rounds to 25, that is, for a progress from
        // about 8.17 up to 8.5. The stored position must then reach the server.
        assertEquals(25, Math.round(lastReadingAt("R100", "/4/2/3:0").getProgress() * 3));
        waitFor("position posted", () -> postedPosition("R100").contains("/4/2/3:0"));
    }

    /**
     * Returns the first last-reading entry for the book as JSON text, or an empty string, so the
     * contains check keeps waiting until the reader posts.
     */
    private String postedPosition(String bookId) {
        for (com.google.gson.JsonElement e : server.data("library").getAsJsonArray("lastReadings")) {
            if (e.getAsJsonObject().get("bookId").getAsString().equals(bookId)) return e.toString();
        }
        return "";
    }

    @Test
    public void jumpsToAPercentage() {
        Loan loan = loan("R100");
        ReaderActivity reader = open(loan, download(loan, null).getAbsolutePath());
        ReadiumInterface bridge = start(reader);
        SeekBar seek = reader.findViewById(R.id.readerProgressSeek);

        // Calling onStopTrackingTouch directly runs the jump, since setProgress alone does not
        // fire it. At 50, the reader first opens ch2, the second of three spine items.
        seek.setProgress(50);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals("javascript:reader.openSpineItemElementCfi(\"ch2\", \"ch2.xhtml\")", lastUrl(reader));
        // Once ch2 reports 10 pages, the reader is expected to open page 5 of it, and the stored
        // progress then rounds to 50.
        page(bridge, "ch2", 0, 10, "/4/2/1:0", "/4/2/1:50");
        waitFor("page of the percentage", () -> "javascript:reader.openSpineItemPage(\"ch2\", 5)".equals(lastUrl(reader)));
        page(bridge, "ch2", 5, 10, "/4/8/1:0", "/4/8/1:50");
        assertEquals(50, (int) Math.round(lastReadingAt("R100", "/4/8/1:0").getProgress()));
    }

    @Test
    public void opensATableOfContentsEntry() {
        Loan loan = loan("R100");
        ReaderActivity reader = open(loan, download(loan, null).getAbsolutePath());
        start(reader);

        reader.findViewById(R.id.buttonReaderContents).performClick();
        ListView contents = reader.findViewById(R.id.readerNavigationContent);
        // One entry per spine item. The entry at position 1 is titled Roots, and clicking it opens
        // ch2.xhtml by its href.
        assertEquals(3, contents.getAdapter().getCount());
        assertEquals("Roots", ((velvitro.reader.reader.navigationContent.model.NavigationPaginationInfo) contents.getAdapter().getItem(1)).getTitle());
        contents.performItemClick(null, 1, 1);
        assertEquals("javascript:reader.openContentUrl(\"ch2.xhtml\")", lastUrl(reader));
    }

    @Test
    public void followsInternalAndExternalLinks() throws Exception {
        Loan loan = loan("R100");
        ReaderActivity reader = open(loan, download(loan, null).getAbsolutePath());
        ReadiumInterface bridge = start(reader);

        // A link into a chapter that is not in the cache yet, with a fragment on it, must make the
        // reader fetch and write that chapter.
        bridge.onClickInternalLink("file://" + cached("OEBPS/ch3.xhtml").getAbsolutePath() + "#top");
        waitFor("linked chapter", () -> cached("OEBPS/ch3.xhtml").exists() && read(cached("OEBPS/ch3.xhtml")).contains("<h1>Flowers</h1>"));

        // A link that is not a local file is handed to another app. The started intent is recorded
        // on the application and carries the link as its data.
        bridge.onClickInternalLink("http://localhost:8089/help");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://localhost:8089/help", browser.getDataString());
    }

    @Test
    public void addsAndRemovesABookmarkOnTheCurrentPage() {
        Loan loan = loan("R100");
        ReaderActivity reader = open(loan, download(loan, null).getAbsolutePath());
        ReadiumInterface bridge = start(reader);
        page(bridge, "ch1", 0, 4, "/4/2/1:0", "/4/2/1:90");
        // Waits until the label shows the page, so that the bookmark check compares against this
        // page's CFI.
        shown(reader, "Page 1 of 4");

        // A tap at the top-right corner adds a bookmark. It is stored in the database with the
        // first visible CFI, and the button is shown as selected.
        tap(reader, App.getWidth() - 5, 5);
        List<Annotation> rows = App.appDatabaseInstance().getAnnotationDao().findAllAnnotationsByBookId("R100");
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).isBookmark());
        assertEquals("/4/2/1:0", rows.get(0).getContentCFI());
        assertTrue(reader.findViewById(R.id.readerBookmark).isSelected());
        // The bookmark counts as synced once the server holds one annotation and the local row is
        // flagged as synced.
        waitFor("bookmark on the server", () -> server.data("annotations").getAsJsonArray("annotations").size() == 1
                && App.appDatabaseInstance().getAnnotationDao().findAllAnnotationsByBookId("R100").get(0).isSync());

        // The selected state follows the page: it is cleared on page 2 and restored on returning
        // to page 1.
        page(bridge, "ch1", 1, 4, "/4/2/3:0", "/4/2/5:0");
        shown(reader, "Page 2 of 4");
        assertFalse(reader.findViewById(R.id.readerBookmark).isSelected());
        page(bridge, "ch1", 0, 4, "/4/2/1:0", "/4/2/1:90");
        shown(reader, "Page 1 of 4");
        assertTrue(reader.findViewById(R.id.readerBookmark).isSelected());

        // A second tap on the same page removes the bookmark, both locally and on the server.
        tap(reader, App.getWidth() - 5, 5);
        waitFor("bookmark removed", () -> App.appDatabaseInstance().getAnnotationDao().findAllAnnotationsByBookId("R100").isEmpty()
                && server.data("annotations").getAsJsonArray("annotations").size() == 0);
        assertFalse(reader.findViewById(R.id.readerBookmark).isSelected());
    }

    @Test
    public void changesThemeBrightnessAndFontForThisBook() {
        Loan loan = loan("R100");
        ReaderActivity reader = open(loan, download(loan, null).getAbsolutePath());
        start(reader);

        reader.findViewById(R.id.buttonReaderTheme).performClick();
        PopupWindow theme = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The B button applies the black theme; the style sent to the page must contain #000000.
        theme.getContentView().findViewById(R.id.buttonB).performClick();
        assertTrue(lastUrl(reader).contains("\"#000000\")"));
        SeekBar brightness = theme.getContentView().findViewById(R.id.brightnesseek);
        // A brightness of 30 on the bar becomes a window screenBrightness of 0.3.
        brightness.setProgress(30);
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        assertEquals(0.3f, reader.getWindow().getAttributes().screenBrightness, 0.001f);

        reader.findViewById(R.id.buttonReaderFont).performClick();
        // One click on text size up from the default must send a font size of 22px.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.buttonTextSizeUp).performClick();
        assertTrue(lastUrl(reader).contains("\"font-size\" : \"22px\""));

        // Theme, text size and brightness are all saved per book, under record R100.
        ReaderSetting setting = App.appDatabaseInstance().getReaderSettingDao().findAllByRecordId("R100");
        assertEquals(READER_THEMES.BLACK_THEME, setting.themes);
        assertEquals(READER_TEXT_SIZE.TS_LARGE, setting.textSize);
        assertEquals(30, setting.brightness);
    }

    // error paths

    @Test
    public void aDamagedDownloadShowsTheOpeningError() throws Exception {
        Loan loan = loan("R100");
        File book = download(loan, null);
        // Replacing the downloaded file with plain text makes opening fail. An error dialog
        // appears, and no reader view is created.
        Files.write(book.toPath(), "not a book".getBytes(StandardCharsets.UTF_8));
        ReaderActivity reader = open(loan, book.getAbsolutePath());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith(reader.getString(R.string.STRING_READER_ERROR_OPENING)));
        assertNull(reader.getReaderItemView());
    }

    @Test
    public void aFreeBookOpensUnencrypted() throws Exception {
        String url = "http://localhost:8089/opac/free/lighthouse.epub?recordId=F200";
        // A free book is turned into a loan from its download URL and read without decryption.
        Loan loan = library.buildLoanFromFreeDownload(url);
        AtomicReference<String> path = new AtomicReference<>();
        library.downloadFreeResource(url, new LibraryInteract.onDownloadBookListener() {
            @Override
            public void onSuccess(String localResource) {
                path.set(localResource);
            }

            @Override
            public void onProgressUpdated(Download download) {
            }

            @Override
            public void onError(String msg) {
            }
        });
        waitFor("free book", () -> path.get() != null);
        ReaderActivity reader = open(loan, path.get());
        ReadiumInterface bridge = bridge(reader);
        // Only the spine is provided here, without start. It holds a single item, and the test
        // expects that item's share of the total to be 1.0.
        bridge.providerSpineItems("[{\"idref\":\"c1\",\"href\":\"c1.xhtml\",\"cfi\":\"\",\"index\":0,\"title\":\"\"}]");
        web(reader).getWebViewClient().shouldInterceptRequest(web(reader), "file://" + cached("OEBPS/c1.xhtml").getAbsolutePath());

        assertTrue(read(cached("OEBPS/c1.xhtml")).contains("<h1>Light</h1>"));
        assertEquals(1.0, library.getStreamBooks("F200", "c1.xhtml").getPctOverTotal(), 0.0001);
    }

    @Test
    public void aZipEntryLeavingTheCacheIsNotExtracted() throws Exception {
        Loan loan = loan("R100");
        File book = download(loan, null);
        // Overwrites the book with a zip whose single entry climbs out of the cache folder through
        // "../".
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(book))) {
            zip.putNextEntry(new ZipEntry("../escaped/toc.ncx"));
            zip.write("<ncx/>".getBytes(StandardCharsets.UTF_8));
        }
        open(loan, book.getAbsolutePath());

        // Opening it must not create a file outside the cache, under the application folder.
        assertFalse(new File(App.getApplicationLocation(), "escaped/toc.ncx").exists());
    }
}
