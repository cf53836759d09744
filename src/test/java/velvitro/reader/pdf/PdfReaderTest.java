/*
 * Opens loan C2's PDF, record R101, in ReaderActivity through ReaderScreen, either whole or one
 * stream at a time, depending on the flag passed to open. pdf reaches the PDFView inside the
 * reader's item view, and lastPage reads the zero-based page stored for R101 as its content CFI.
 * Tests cover resuming at a stored page, jumping from the table of contents, moving between
 * streams, a stream refused after the loan is removed, bookmarks sent to and removed from the
 * server's annotations, and the error toast for a wrong password or a file that is not a PDF.
 */
package velvitro.reader.pdf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonArray;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.nio.file.Files;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.TestSupport;
import velvitro.reader.library.model.LibraryInteractImpl;
import velvitro.reader.library.model.dao.LastReading;
import velvitro.reader.reader.base.view.ReaderActivity;
import velvitro.reader.readertools.ReaderScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The password-protected PDF of loan C2 (two pages, one stream each) from the server
 * stand-in, opened from the library screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfReaderTest {

  /**
   * The PDFView is the first child of the item view.
   */
  private static PDFView pdf(ReaderActivity reader) {
    return (PDFView) ((ViewGroup) reader.getReaderItemView().getItemView()).getChildAt(0);
  }

  private static String lastPage() {
    return App.appDatabaseInstance().getLastReadingDao().findByBookId("R101").getContentCfi();
  }

  /** Stores a last reading of R101 at its second page, which is its second stream. */
  private static void lastReadingOnTheSecondPage() {
    LastReading reading = new LastReading();
    reading.setBookId("R101");
    // Page indexes are zero-based, so "1" is the second page; the href stores the same index.
    reading.setContentCfi("1");
    reading.setHref("1");
    reading.setDateLastRead(System.currentTimeMillis());
    new LibraryInteractImpl().addLastReading(reading, false);
  }

  @Test
  public void protectedPdfOpensWithTheKeyAndResumesAtTheStoredPage() throws Exception {
    AppCompatActivity main = ReaderScreen.library();
    lastReadingOnTheSecondPage();
    // The true flag loads the file whole; the streamed tests pass false, and there R101's whole
    // file is never saved.
    ReaderActivity reader = ReaderScreen.open(main, "R101", true);
    TestSupport.waitFor("pages", () -> pdf(reader).getPageCount() == 2);
    // The resume test expects current page 1, the stored page, rather than 0.
    assertEquals(1, pdf(reader).getCurrentPage());
    assertEquals("1", lastPage());
    assertEquals("A Short Atlas", ReaderScreen.loan("R101").getBook().getBookInfo().getTitle());
    assertFalse(ReaderScreen.loan("R101").getBook().getBookInfo().getImage().isEmpty());
    // The first contents entry is titled with the page range of the first part.
    assertEquals("Pag: 0 - 1", reader.getReaderPresenter().getTableOfContents().get(0).getTitle());
  }

  @Test
  public void tableOfContentsEntryJumpsToItsPage() throws Exception {
    ReaderActivity reader = ReaderScreen.open(ReaderScreen.library(), "R101", true);
    TestSupport.waitFor("pages", () -> pdf(reader).getPageCount() == 2);
    assertEquals(0, pdf(reader).getCurrentPage());
    reader.findViewById(R.id.buttonReaderContents).performClick();
    ListView contents = reader.findViewById(R.id.readerNavigationContent);
    // Position 1 is the second entry, which moves the view to page index 1 and stores "1" as the
    // last page.
    contents.performItemClick(null, 1, 1);
    TestSupport.waitFor("page 2", () -> pdf(reader).getCurrentPage() == 1 && "1".equals(lastPage()));
  }

  @Test
  public void streamedPdfMovesToTheNextStreamAtItsLastPage() throws Exception {
    ReaderActivity reader = ReaderScreen.open(ReaderScreen.library(), "R101", false);
    // A streamed load holds one page per stream, so the page count is 1.
    TestSupport.waitFor("first stream", () -> pdf(reader).getPageCount() == 1);
    assertFalse(ReaderScreen.book("R101").exists());
    reader.notifyNextPageEvent();
    // The next stream is saved under the file ReaderScreen.book gives for "R1011", and the last
    // page moves to "1".
    TestSupport.waitFor("second stream", () -> ReaderScreen.book("R1011").exists() && "1".equals(lastPage()));
    // The reader opens the new stream at its own first page.
    assertEquals(0, pdf(reader).getCurrentPage());
  }

  @Test
  public void refusedStreamShowsTheMessageAndKeepsThePage() throws Exception {
    AppCompatActivity main = ReaderScreen.library();
    lastReadingOnTheSecondPage();
    ReaderActivity reader = ReaderScreen.open(main, "R101", false);
    // With the stored page at 1, the streamed open starts on the second stream, itself one page
    // long.
    TestSupport.waitFor("second stream", () -> pdf(reader).getPageCount() == 1);
    JsonArray loans = ReaderScreen.server.data("library").getAsJsonObject("loans").getAsJsonArray("P1001");
    // Removes every R101 loan of P1001 on the server, walking backwards so that removals do not
    // shift the indexes still to be visited.
    for (int i = loans.size() - 1; i >= 0; i--)
      if (loans.get(i).getAsJsonObject().get("recordId").getAsString().equals("R101")) loans.remove(i);
    // Moving back asks for the first stream, which the server now refuses.
    reader.notifyPrevPageEvent();
    TestSupport.waitFor("the message", () -> reader.getString(R.string.STRING_ERROR_MESSAGE_DIALOG_DOWNLOAD_STREAMING_RESOURCE)
        .equals(ShadowToast.getTextOfLatestToast()));
    // After the refusal the loading view is hidden and the stored page stays at "1".
    assertEquals(View.GONE, reader.findViewById(R.id.readerLoading).getVisibility());
    assertEquals("1", lastPage());
  }

  @Test
  public void bookmarkOnAPageIsMarkedUntilRemoved() throws Exception {
    ReaderActivity reader = ReaderScreen.open(ReaderScreen.library(), "R101", true);
    TestSupport.waitFor("pages", () -> pdf(reader).getPageCount() == 2);
    View mark = reader.findViewById(R.id.readerBookmark);
    // The array is read once here; the waits below check its size as bookmarks are added and
    // removed.
    JsonArray annotations = ReaderScreen.server.data("annotations").getAsJsonArray("annotations");
    reader.onBookmarkTap();
    // later() always returns true; each poll first advances the main looper so the delayed check
    // has run before the state is read.
    TestSupport.waitFor("marked and sent", () -> later() && mark.isSelected() && annotations.size() == 1);
    reader.onBookmarkTap();
    TestSupport.waitFor("unmarked and removed", () -> later() && !mark.isSelected() && annotations.size() == 0);
  }

  /** Lets the reader's delayed bookmark check run. */
  private static boolean later() {
    // Runs main-looper tasks due within the next 100 ms of simulated time.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    return true;
  }

  @Test
  public void wrongPasswordOrDamagedFileTakesTheErrorPath() throws Exception {
    AppCompatActivity main = ReaderScreen.library();
    try (PDDocument other = new PDDocument()) {
      other.addPage(new PDPage());
      // The file is encrypted with a password that is not the loan's key, so opening it fails.
      other.protect(new StandardProtectionPolicy("other-key", "other-key", new AccessPermission()));
      // Written before open, so the reader finds this file already in R101's place.
      other.save(ReaderScreen.book("R101"));
    }
    ReaderActivity reader = ReaderScreen.open(main, "R101", false);
    TestSupport.waitFor("error", () -> ShadowToast.getLatestToast() != null);
    assertEquals(0, pdf(reader).getPageCount());
    ShadowToast.reset();
    // Replaces the file with plain text and reloads, so the second error comes from a file that is
    // not a PDF.
    Files.write(ReaderScreen.book("R101").toPath(), "not a pdf".getBytes(StandardCharsets.UTF_8));
    reader.getReaderItemView().loadBook();
    TestSupport.waitFor("error", () -> ShadowToast.getLatestToast() != null);
    assertNotNull(ShadowToast.getTextOfLatestToast());
    // No pages are loaded after either error.
    assertTrue(pdf(reader).getPageCount() == 0);
  }
}
