package velvitro.reader.readertools;

import android.content.Intent;
import android.provider.Settings;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import velvitro.reader.App;
import velvitro.reader.AppDatabase;
import velvitro.reader.TestSupport;
import velvitro.reader.library.model.LibraryInteract;
import velvitro.reader.library.model.LibraryInteractImpl;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.reader.base.view.ReaderActivity;
import velvitro.reader.reader.base.view.intent.ReaderIntent;
import velvitro.reader.utils.network.download.Download;
import velvitro.stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens a loan of patron P1001 in the reader as the library does: log in, sync the loans,
 * download the book (whole or the stream to read) and launch ReaderIntent.
 */
public final class ReaderScreen {

  /** The server stand-in of the current test, reset once by library(). */
  public static StubServer server;

  private ReaderScreen() {
  }

  public static MainActivity library() {
    server = TestSupport.server();
    App.appDatabaseInstance().close();
    AppDatabase.destroyInstance();
    TestSupport.resetStates();
    Settings.Secure.putString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID, "reader-tools-device");
    TestSupport.loginAs("P1001");
    App.createCacheFolders();
    sync();
    return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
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
  public static ReaderActivity open(MainActivity main, String recordId, boolean whole) {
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

  public static void close() {
    AppDatabase.destroyInstance();
  }
}
