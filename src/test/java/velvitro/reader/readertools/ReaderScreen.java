package velvitro.reader.readertools;

import androidx.appcompat.app.AppCompatActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import velvitro.reader.App;
import velvitro.reader.TestSupport;
import velvitro.reader.library.model.LibraryInteract;
import velvitro.reader.library.model.LibraryInteractImpl;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.main.model.MainInteract;
import velvitro.reader.main.model.MainInteractImpl;
import velvitro.reader.main.model.network.response.ParamsResponse;
import velvitro.reader.reader.base.view.ReaderActivity;
import velvitro.reader.reader.base.view.intent.ReaderIntent;
import velvitro.reader.utils.network.download.Download;
import velvitro.stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens a loan of patron P1001 in the reader as the library does: log in, load the params, sync
 * the loans, download the book (whole or the stream to read) and launch ReaderIntent.
 */
public final class ReaderScreen {

  /** The server stand-in of the current test, reset once by library(). */
  public static StubServer server;

  private ReaderScreen() {
  }

  /** Logged in as P1001 with the library's params and loans; returns the activity that opens books. */
  public static AppCompatActivity library() {
    server = TestSupport.server();
    TestSupport.resetStates();
    TestSupport.loginAs("P1001");
    App.createCacheFolders();
    AtomicBoolean params = new AtomicBoolean();
    new MainInteractImpl().getLibraryParams(new MainInteract.OnLibraryParamsListerner() {
      @Override public void onLibraryParamsPrepare(ParamsResponse response) { }
      @Override public void onLibraryParamsSuccess(ParamsResponse response) { params.set(true); }
      @Override public void onLibraryParamsError(String message) { throw new AssertionError(message); }
    });
    sync();
    TestSupport.waitFor("params", params::get);
    return Robolectric.buildActivity(AppCompatActivity.class).get();
  }

  /** Syncs the loans with the library: loans, their streams, last readings and annotations. */
  public static void sync() {
    LibraryInteractImpl library = new LibraryInteractImpl();
    library.requestActiveLoan();
    TestSupport.waitFor("loans", () -> ready(library, "R100") && ready(library, "R101"));
  }

  private static boolean ready(LibraryInteractImpl library, String recordId) {
    Loan loan = library.getLoanByRecordId(recordId);
    return loan != null && loan.getBookInfoFormat() != null && !library.getStreamBooks(recordId).isEmpty();
  }

  /** Downloads the loan's book, whole or the stream its last reading needs, and opens it. */
  public static ReaderActivity open(AppCompatActivity main, String recordId, boolean whole) {
    LibraryInteractImpl library = new LibraryInteractImpl();
    Loan loan = library.getLoanByRecordId(recordId);
    AtomicReference<String> path = new AtomicReference<>();
    LibraryInteract.onDownloadBookListener listener = new LibraryInteract.onDownloadBookListener() {
      @Override public void onProgressUpdated(Download download) { }
      @Override public void onSuccess(String localPath) { path.set(localPath); }
      @Override public void onError(String errorCause) { throw new AssertionError(errorCause); }
    };
    File downloaded = library.isBookAlreadyDownloaded(loan.getFullRecordId());
    if (downloaded != null) path.set(downloaded.getAbsolutePath());
    else if (whole) library.downloadFullBookFromLinkToDownloadFolder(loan, listener);
    else library.downloadResourcesBook(loan, library.getLastStreamIdReading(loan.getFullRecordId()), listener);
    TestSupport.waitFor("download", () -> path.get() != null);
    new ReaderIntent(main, loan, path.get()).launch();
    return Robolectric.buildActivity(ReaderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
  }

  public static Loan loan(String recordId) {
    return new LibraryInteractImpl().getLoanByRecordId(recordId);
  }

  public static File book(String name) {
    return new File(App.getApplicationLocationFullBook(), name);
  }

}
