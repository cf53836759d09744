/*
 * Tests the library screen end to end under Robolectric. Each test logs in as the same patron,
 * builds MainActivity, and acts through LibraryFragment's views and presenter. It then checks the
 * result in three places: the server's live JSON data, the app database reached through
 * App.appDatabaseInstance(), and the book files on disk. Syncs, downloads and dialogs finish
 * asynchronously, so the tests poll with TestSupport.waitFor instead of asserting at once. The row
 * helpers measure and lay out the RecyclerView before they read its children, because
 * getChildCount only counts rows that have been laid out. tearDown destroys the database instance
 * after each test.
 */
package velvitro.reader.library;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import velvitro.reader.App;
import velvitro.reader.AppDatabase;
import velvitro.reader.R;
import velvitro.reader.TestSupport;
import velvitro.reader.library.model.LibraryInteract;
import velvitro.reader.library.model.LibraryInteractImpl;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.library.view.LibraryFragment;
import velvitro.reader.libraryInformationBook.view.LibraryInformationBookActivity;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.nubePlayer.view.NubePlayerActivity;
import velvitro.reader.reader.base.view.ReaderActivity;
import velvitro.reader.reader.base.view.intent.ReaderIntent;
import velvitro.reader.settings.model.DOWNLOAD_TYPE;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.encrypt.Encryptor;
import velvitro.reader.utils.network.download.Download;
import velvitro.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Loans, downloads, free books, renew, return, delete, settings, book information and streamed
 * loans, through MainActivity and LibraryFragment against the server stand-in (patron P1001).
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

  /**
   * Rows are matched with startsWith, so this title also finds a row whose text continues after
   * it.
   */
  private static final String GARDEN = "The Garden of Numbers";
  /**
   * The query's recordId F200 is the name the downloaded file and the book info get; its row is
   * listed as "lighthouse.epub".
   */
  private static final String FREE_EPUB = "http://localhost:8089/opac/free/lighthouse.epub?recordId=F200";

  private StubServer server;
  private MainActivity activity;
  /**
   * Set only by openLibraryAndSync; titles(), row() and click() dereference it, so they need that
   * call first.
   */
  private RecyclerView list;

  @Before
  public void setUp() throws Exception {
    TestSupport.resetStates();
    server = TestSupport.server();
    // Clears LibraryFragment's static mInstance through reflection, so a fragment left from an
    // earlier test in the same JVM is not returned by getInstance().
    Field instance = LibraryFragment.class.getDeclaredField("mInstance");
    instance.setAccessible(true);
    instance.set(null, null);
    // Gives the secure ANDROID_ID a fixed value, so any code that reads the device id gets the
    // same string in every run.
    Settings.Secure.putString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
    TestSupport.loginAs("P1001");
    activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
  }

  @After
  public void tearDown() {
    AppDatabase.destroyInstance();
  }

  // ---------------------------------------------------------------- helpers

  private void openLibraryAndSync() throws Exception {
    // getInstance() and getView() are only read after loadLibraryView, which is what shows the
    // fragment here.
    activity.loadLibraryView();
    View root = LibraryFragment.getInstance().getView();
    list = root.findViewById(R.id.library_list);
    sync();
  }

  /** Pulls to refresh and waits until the list shows the patron's loans. */
  private void sync() throws Exception {
    SwipeRefreshLayout swipe = LibraryFragment.getInstance().getView().findViewById(R.id.librarySwipeRefresh);
    // The refresh listener is the private field mListener, so it is read by reflection and called
    // directly instead of simulating a pull gesture.
    Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    // The count is read from the server at call time. The wait uses >= because local-only rows,
    // such as a free book, can add to the server's loans. With an empty server list the count is
    // 0, so only the end of refreshing is awaited.
    int loans = serverLoans().size();
    TestSupport.waitFor("loans", () -> !swipe.isRefreshing() && titles().size() >= loans);
  }

  private List<String> titles() {
    // An exact 1000 by 9000 pixel layout gives room for every row these tests use; children are
    // created only by layout.
    list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1000, 9000);
    List<String> titles = new ArrayList<>();
    // Titles are collected in child order, which is top-to-bottom display order, so the sort test
    // can check positions.
    for (int i = 0; i < list.getChildCount(); i++) titles.add(text(list.getChildAt(i), R.id.listNameTextView));
    return titles;
  }

  private static String text(View parent, int id) {
    // trim removes only outer whitespace; inner spacing such as the double space in "Daily Tide
    // 12-01-2026" stays.
    return ((TextView) parent.findViewById(id)).getText().toString().trim();
  }

  private View row(String title) {
    // Called for its side effect of laying out the list, so the children scanned below are
    // current.
    titles();
    for (int i = 0; i < list.getChildCount(); i++)
      if (text(list.getChildAt(i), R.id.listNameTextView).startsWith(title)) return list.getChildAt(i);
    // The message lists the titles that were found, to show what the list held when the lookup
    // failed.
    throw new AssertionError("no row " + title + " in " + titles());
  }

  private void click(String title, int id) {
    row(title).findViewById(id).performClick();
    // Idling the main looper runs handlers the click posted, so their effects are visible when
    // click() returns.
    shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  private List<JsonObject> serverLoans() {
    List<JsonObject> loans = new ArrayList<>();
    // Reads the server's data on every call, so changes made by app requests, such as renewals and
    // returns, show up.
    for (JsonElement e : server.data("library").getAsJsonObject("loans").getAsJsonArray("P1001")) loans.add(e.getAsJsonObject());
    return loans;
  }

  private JsonObject serverLoan(String id) {
    for (JsonObject loan : serverLoans()) if (loan.get("id").getAsString().equals(id)) return loan;
    // Returns null when no loan has that id, which the return test relies on.
    return null;
  }

  private static File book(String name) {
    // Files are named by record id, such as R100, with other forms seen here such as R100ch2 for a
    // single streamed chapter and R102_20261201.
    return new File(App.getApplicationLocationFullBook(), name);
  }

  private static Loan loan(String id) {
    // Looked up by loan id such as C1; null once the loan is removed from the database.
    return App.appDatabaseInstance().getLoanDao().findByLoanId(id);
  }

  private static AlertDialog latestDialog() {
    // Idles first, so a dialog whose showing was posted to the looper exists before
    // getLatestDialog is asked.
    shadowOf(android.os.Looper.getMainLooper()).idle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertNotNull("a dialog", dialog);
    // The cast assumes the androidx AlertDialog; any other dialog type throws ClassCastException
    // here.
    return (AlertDialog) dialog;
  }

  /** Opens the row's options and picks the one with this label. */
  private void option(String title, int label) {
    click(title, R.id.grid_options);
    ListView options = latestDialog().getListView();
    String wanted = activity.getString(label);
    // Every item equal to the label is clicked, since the loop does not break; if none matches,
    // nothing is clicked and the next dialog step fails.
    for (int i = 0; i < options.getAdapter().getCount(); i++)
      if (options.getAdapter().getItem(i).equals(wanted)) options.performItemClick(null, i, i);
    shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  private void confirm() {
    latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  private void downloadGarden() {
    // The three wait conditions together mark a finished download: the file exists, the presenter
    // reports the loan as no longer downloading, and the stored format has become "OCS_EPUB".
    click(GARDEN, R.id.download_status);
    TestSupport.waitFor("download", () -> book("R100").exists() && !LibraryFragment.getInstance().getPresenter().isLoanDownloading(loan("C1"))
        && loan("C1").getBook().getBookInfo().getFileFormat().equals("OCS_EPUB"));
  }

  private static void network(int type) {
    ConnectivityManager manager = (ConnectivityManager) App.getContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
    // Replaces the active network through the ShadowConnectivityManager with a connected,
    // available network of the given type, such as TYPE_MOBILE or TYPE_WIFI.
    shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
  }

  // ---------------------------------------------------------------- one test per job

  @Test
  public void loansListSyncsWithTheLibraryAndSorts() throws Exception {
    openLibraryAndSync();
    // The server data gives this patron seven loans. One row's title includes a date, "Daily Tide
    // 12-01-2026".
    assertEquals(7, titles().size());
    assertTrue(titles().contains("Daily Tide  12-01-2026"));
    // Sort item 0 orders by title and item 1 by author, as shown by the awaited rows; the last
    // choice, 1, is stored as the sort preference.
    LibraryFragment.getInstance().getPresenter().requestSortLoansByItem(0);
    TestSupport.waitFor("by title", () -> titles().get(0).equals("A Short Atlas"));
    LibraryFragment.getInstance().getPresenter().requestSortLoansByItem(1);
    TestSupport.waitFor("by author", () -> titles().get(1).equals("First Aid Course"));
    assertEquals(1, AppStates.sharedAppStates().getLibrarySortPreference());
  }

  @Test
  public void downloadsALoanWithProgressThenOpensIt() throws Exception {
    openLibraryAndSync();
    downloadGarden();
    try (ZipFile epub = new ZipFile(book("R100"))) {
      // The raw zip entry bytes are passed through Encryptor.doDecryption with the KEY_ENCRYPTION
      // string before the known sentence is searched.
      byte[] chapter = epub.getInputStream(epub.getEntry("OEBPS/ch1.xhtml")).readAllBytes();
      assertTrue(new String(Encryptor.doDecryption(chapter, activity.getString(R.string.KEY_ENCRYPTION))).contains("Every number starts as a seed."));
    }
    click(GARDEN, R.id.container_list_item);
    // peekNextStartedActivity waits without taking the intent off the queue;
    // getNextStartedActivity then takes it.
    TestSupport.waitFor("reader", () -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent reader = shadowOf(activity).getNextStartedActivity();
    assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
    assertEquals(book("R100").getAbsolutePath(), reader.getStringExtra(ReaderIntent.EXTRA_BOOK_PATH));
  }

  @Test
  public void opensOneStreamWhenTheBookIsNotDownloaded() throws Exception {
    openLibraryAndSync();
    // Waits until the last reading position, href "ch2", is stored. Only then does the tap stream
    // that one chapter to R100ch2 instead of downloading the whole book.
    TestSupport.waitFor("last reading", () -> "ch2".equals(loan("C1").getLastReading().getHref()));
    click(GARDEN, R.id.container_list_item);
    TestSupport.waitFor("stream", () -> shadowOf(activity).peekNextStartedActivity() != null);
    assertTrue(book("R100ch2").exists());
    assertFalse(book("R100").exists());
  }

  @Test
  public void freeBookFromTheCatalogueIsDownloadedReadListedAndOpened() throws Exception {
    openLibraryAndSync();
    activity.requestDownloadFreeEpub(FREE_EPUB);
    // The wait also requires the author to be stored, so the book info has been written before its
    // summary is read.
    TestSupport.waitFor("free book", () -> book("F200").exists()
        && App.appDatabaseInstance().getBookInfoDao().findByRecordId("F200").getAuthor().equals("Pablo Rius"));
    assertEquals("A free tale of the sea.", App.appDatabaseInstance().getBookInfoDao().findByRecordId("F200").getResume());
    TestSupport.waitFor("row", () -> titles().contains("lighthouse.epub"));
    click("lighthouse.epub", R.id.container_list_item);
    TestSupport.waitFor("reader", () -> shadowOf(activity).peekNextStartedActivity() != null);
  }

  @Test
  public void checkoutFromTheCatalogueIsDownloadedOnceTheLoansArrive() throws Exception {
    // Called before the library view is opened. The loan only reaches the database through the
    // sync this triggers, and the download follows; it is a full download, so no chapter file
    // appears.
    activity.requestDownloadCheckOut("C1");
    TestSupport.waitFor("loans", () -> loan("C1") != null);
    TestSupport.waitFor("download", () -> book("R100").exists() && !LibraryFragment.getInstance().getPresenter().isLoanDownloading(loan("C1")));
    assertFalse(book("R100ch2").exists());
  }

  @Test
  public void renewMovesTheEndDate() throws Exception {
    openLibraryAndSync();
    click(GARDEN, R.id.renew_load);
    TestSupport.waitFor("renewed", () -> !serverLoan("C1").get("renewable").getAsBoolean());
    // Worked example: the end time moves by 14 days, 1900000000000 + 14 × 86,400,000 =
    // 1901209600000, and the server marks the loan not renewable.
    assertEquals(1900000000000L + 14 * 86_400_000L, serverLoan("C1").get("endTime").getAsLong());
    TestSupport.waitFor("button hidden", () -> row(GARDEN).findViewById(R.id.renew_load).getVisibility() == View.GONE);
  }

  @Test
  public void returnRemovesTheLoanItsFilesAndRows() throws Exception {
    openLibraryAndSync();
    downloadGarden();
    // Checks the confirmation dialog's buttons before pressing OK, since confirm() clicks
    // BUTTON_POSITIVE.
    option(GARDEN, R.string.STRING_MENU_POPUP_RETURN_LOAN_LABEL);
    assertEquals(activity.getString(R.string.STRING_OK), latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    assertEquals(activity.getString(R.string.STRING_CANCEL), latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    confirm();
    // A return clears the loan, the row, the server record, the file, and both the book and book
    // info rows for R100.
    TestSupport.waitFor("returned", () -> loan("C1") == null && !titles().contains(GARDEN));
    assertNull(serverLoan("C1"));
    assertFalse(book("R100").exists());
    assertNull(App.appDatabaseInstance().getBookDao().findByRecordId("R100"));
    assertNull(App.appDatabaseInstance().getBookInfoDao().findByRecordId("R100"));
  }

  @Test
  public void deleteRemovesTheFilesButKeepsTheLoan() throws Exception {
    openLibraryAndSync();
    downloadGarden();
    // Delete, unlike return, removes only the file; the loan stays in the database and on the
    // server.
    option(GARDEN, R.string.STRING_MENU_POPUP_DELETE_LABEL);
    confirm();
    TestSupport.waitFor("deleted", () -> !book("R100").exists());
    assertNotNull(loan("C1"));
    assertNotNull(serverLoan("C1"));
  }

  @Test
  public void deletingTheOnlyLoanLeavesTheEmptyLibrary() throws Exception {
    // Empties the server's loans before syncing, so the free book added next is the only row.
    server.data("library").getAsJsonObject("loans").add("P1001", new JsonArray());
    openLibraryAndSync();
    activity.requestDownloadFreeEpub(FREE_EPUB);
    TestSupport.waitFor("row", () -> book("F200").exists() && titles().contains("lighthouse.epub"));
    option("lighthouse.epub", R.string.STRING_MENU_POPUP_DELETE_LABEL);
    confirm();
    // The list becomes GONE and the dialog closes; the empty-library view is then checked as
    // VISIBLE.
    TestSupport.waitFor("empty library", () -> list.getVisibility() == View.GONE && !ShadowDialog.getLatestDialog().isShowing());
    assertEquals(View.VISIBLE, LibraryFragment.getInstance().getView().findViewById(R.id.library_empty).getVisibility());
  }

  @Test
  public void settingsDriveAutomaticDownloadsAndAutoAcceptHolds() throws Exception {
    activity.loadSettingsView();
    View settings = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_SETTINGS).getView();
    settings.findViewById(R.id.settings_download_always).performClick();
    // Choosing "always" stores DOWNLOAD_TYPE.ALWAYS's numeric value in AppStates.
    assertEquals(DOWNLOAD_TYPE.ALWAYS.getNumVal(), AppStates.sharedAppStates().getSettingsDownloadType());
    settings.findViewById(R.id.settings_auto_accept_holds).performClick();
    // Toggling auto-accept sends the setting to the server; the wait ends when the patron's
    // autoAcceptHolds flag reads false.
    TestSupport.waitFor("holds setting posted", () -> !server.data("library").getAsJsonObject("patronsConfig")
        .getAsJsonObject("P1001").get("autoAcceptHolds").getAsBoolean());

    openLibraryAndSync();
    TestSupport.waitFor("automatic downloads", () -> book("R100").exists() && book("R101").exists() && book("R102_20261201").exists());
    // The R101 file can exist before writing ends, so the test waits until loan C2 is no longer
    // downloading before opening it.
    TestSupport.waitFor("pdf written", () -> !LibraryFragment.getInstance().getPresenter().isLoanDownloading(loan("C2")));
    String key = activity.getString(R.string.KEY_ENCRYPTION);
    // The KEY_ENCRYPTION string is used as the PDF password, and the document is expected to have
    // two pages.
    try (PDDocument pdf = PDDocument.load(book("R101"), key)) {
      assertEquals(2, pdf.getNumberOfPages());
    }
    // Opening without a password must throw InvalidPasswordException; if it opens, the
    // AssertionError fails the test.
    try (PDDocument pdf = PDDocument.load(book("R101"))) {
      throw new AssertionError("the PDF opened without the key");
    } catch (InvalidPasswordException expected) {
    }
  }

  @Test
  public void bookInformationShowsTheStoredDetails() throws Exception {
    openLibraryAndSync();
    // The information option starts LibraryInformationBookActivity; the test builds it from the
    // captured intent to read the details it shows.
    option(GARDEN, R.string.STRING_MENU_POPUP_INFORMATION_LABEL);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(LibraryInformationBookActivity.class.getName(), intent.getComponent().getClassName());
    LibraryInformationBookActivity info = Robolectric.buildActivity(LibraryInformationBookActivity.class, intent).setup().get();
    assertEquals(GARDEN, text(info.getWindow().getDecorView(), R.id.information_title));
    assertEquals("Marta Vidal", text(info.getWindow().getDecorView(), R.id.information_author));
    assertEquals("ISBN: 9780000000100", text(info.getWindow().getDecorView(), R.id.information_isbn));
  }

  @Test
  public void streamedLoanOpensTheMediaPlayer() throws Exception {
    openLibraryAndSync();
    click("Night Radio", R.id.container_list_item);
    TestSupport.waitFor("player", () -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(NubePlayerActivity.class.getName(), intent.getComponent().getClassName());
    // The player URL is built from the server address, checkout id C4 and patron id P1001.
    assertEquals("http://localhost:8089/opac/api/v2/checkouts/C4/download?patronId=P1001", intent.getStringExtra("bundle_nubereader_url"));
  }

  // ---------------------------------------------------------------- rules and error paths

  @Test
  public void refusedStreamShowsTheErrorDialog() throws Exception {
    openLibraryAndSync();
    // Changing the stored user id after the sync makes the stream request name patron P0000, and
    // the server's refusal shows STRING_CONNECTION_ERROR_DETECTED_OPEN_RESOURCE.
    AppStates.sharedAppStates().setVelvitroUserId("P0000");
    click("Night Radio", R.id.container_list_item);
    TestSupport.waitFor("the error", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    assertEquals(activity.getString(R.string.STRING_CONNECTION_ERROR_DETECTED_OPEN_RESOURCE),
        text(latestDialog().getWindow().getDecorView(), android.R.id.message));
  }

  @Test
  public void freeMediaWithoutARecordOpensInTheBrowser() throws Exception {
    String media = "http://localhost:8089/opac/publicFiles/talk.mp3";
    activity.requestDownloadFreeMedia(media);
    // With no record behind the URL, the app starts an activity whose data is the media URL
    // itself; it is read from the application's started activities.
    Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(media, browser.getDataString());
  }

  @Test
  public void loanRemovedOnTheServerGoesButAFreeLoanStays() throws Exception {
    openLibraryAndSync();
    activity.requestDownloadFreeEpub(FREE_EPUB);
    TestSupport.waitFor("free book", () -> book("F200").exists());
    // Removes the server's first loan, C1, then syncs. The local C1 goes, while F200, which the
    // server does not list, keeps its loan and row.
    server.data("library").getAsJsonObject("loans").getAsJsonArray("P1001").remove(0);
    sync();
    TestSupport.waitFor("removed", () -> loan("C1") == null);
    assertNotNull(App.appDatabaseInstance().getLoanDao().findByRecordId("F200"));
    assertTrue(titles().contains("lighthouse.epub"));
  }

  @Test
  public void downloadReportsProgressAndSucceedsOnce() throws Exception {
    openLibraryAndSync();
    // CopyOnWriteArrayList allows download callbacks to add events while the test thread reads the
    // list.
    List<String> events = new java.util.concurrent.CopyOnWriteArrayList<>();
    new LibraryInteractImpl().downloadFullBookFromLinkToDownloadFolder(loan("C1"), new LibraryInteract.onDownloadBookListener() {
      @Override
      public void onProgressUpdated(Download download) {
        // The " epub" tag is added when the Download's string form contains "epub+zip".
        events.add(download.getProgress() + (download.toString().contains("epub+zip") ? " epub" : ""));
      }

      @Override
      public void onSuccess(String localPath) {
        events.add("success " + localPath);
      }

      @Override
      public void onError(String errorCause) {
        events.add("error " + errorCause);
      }
    });
    TestSupport.waitFor("success", () -> events.stream().anyMatch(e -> e.startsWith("success")));
    // The short pause lets any late callback arrive before the last two events and the success
    // count are checked.
    Thread.sleep(200);
    assertEquals("100 epub", events.get(events.size() - 2));
    assertEquals("success " + book("R100").getAbsolutePath(), events.get(events.size() - 1));
    assertEquals(1, events.stream().filter(e -> e.startsWith("success")).count());
  }

  @Test
  public void refusedDownloadIsRetriedThenShownAsFailed() throws Exception {
    openLibraryAndSync();
    // With C1 gone from the server after the sync, the download request for the still-listed row
    // is refused; the row label must show STRING_LIBRARY_ITEM_WRONG_DOWNLOAD and no file is
    // written.
    server.data("library").getAsJsonObject("loans").getAsJsonArray("P1001").remove(0);
    click(GARDEN, R.id.download_status);
    TestSupport.waitFor("failure", () -> text(row(GARDEN), R.id.download_label).equals(activity.getString(R.string.STRING_LIBRARY_ITEM_WRONG_DOWNLOAD)));
    assertFalse(book("R100").exists());
  }

  @Test
  public void sizeLimitAndWifiRulesDecideAutomaticDownloads() throws Exception {
    // The size limit is 10,000,000 and only Wi-Fi is allowed. On mobile nothing is downloaded;
    // after switching to Wi-Fi and syncing, R100 downloads but R101, at 20 MB, is over the limit.
    AppStates.sharedAppStates().setSettingsDownloadType(DOWNLOAD_TYPE.LIMIT_SIZE.getNumVal());
    AppStates.sharedAppStates().setSettingsDownloadLimitSize(10_000_000);
    AppStates.sharedAppStates().setSettingsDownloadEnableOnlyWifi(true);
    network(ConnectivityManager.TYPE_MOBILE);
    openLibraryAndSync();
    // Sleeping and idling give any automatic download time to start, so the absence of the file is
    // meaningful.
    Thread.sleep(300);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertFalse(book("R100").exists());

    network(ConnectivityManager.TYPE_WIFI);
    sync();
    TestSupport.waitFor("small book", () -> book("R100").exists());
    assertFalse("20 MB is over the limit", book("R101").exists());
  }

  @Test
  public void refusedRenewKeepsTheEndDate() throws Exception {
    openLibraryAndSync();
    // Renewing C2 through the presenter is refused: the server end time stays 1900000000000 and
    // the local loan stays not renewable.
    LibraryFragment.getInstance().getPresenter().onClickRenewLoanButton("C2");
    Thread.sleep(300);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals(1900000000000L, serverLoan("C2").get("endTime").getAsLong());
    assertFalse(loan("C2").isRenewable());
  }
}
