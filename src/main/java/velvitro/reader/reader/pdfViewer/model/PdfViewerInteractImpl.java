/*
 * Keeps PDF reading state through the library and annotation interactors, storing page numbers as
 * decimal strings in CFI fields. A book is split into streams whose sizes add up to the total page
 * count. getPdfBookStream gives each stream its starting page and cumulative percentage.
 * getStreamInfoFromPage uses those to find the stream that holds a page.
 */
package velvitro.reader.reader.pdfViewer.model;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.library.model.LibraryInteractImpl;
import velvitro.reader.library.model.dao.BookStream;
import velvitro.reader.library.model.dao.LastReading;
import velvitro.reader.reader.annotations.model.AnnotationInteractImpl;
import velvitro.reader.reader.annotations.model.dao.Annotation;
import velvitro.reader.reader.pdfViewer.presenter.model.PdfBookStream;

public class PdfViewerInteractImpl {
    private LibraryInteractImpl mLibraryInteract = new LibraryInteractImpl();
    private final AnnotationInteractImpl mAnnotationInteract = new AnnotationInteractImpl();

    public LastReading getLastReading(String bookId) {
        return mLibraryInteract.getLastReading(bookId);
    }

    /**
     * Returns 0 when there is no record, the CFI is empty, or it is not an integer. For example,
     * "42" gives 42 and "abc" gives 0.
     */
    public int getLastReadingPage(String bookId) {
        int lastPosition = 0;
        try {
            LastReading lastReading = mLibraryInteract.getLastReading(bookId);
            if (lastReading != null && !lastReading.getContentCfi().isEmpty()) {
                lastPosition = Integer.valueOf(lastReading.getContentCfi());
            }
        } catch (NumberFormatException e) {
            lastPosition = 0;
        }
        return lastPosition;
    }

    /**
     * The double cast keeps the division from truncating; page 50 of 200 gives progress 25.0.
     */
    public void updateLastReading(String bookId, int currentPage, int totalPages) {
        LastReading lastReading = new LastReading();
        lastReading.setBookId(bookId);
        lastReading.setContentCfi(String.valueOf(currentPage));
        lastReading.setDateLastRead(System.currentTimeMillis());
        lastReading.setProgress((((double) currentPage / totalPages) * 100));

        mLibraryInteract.addLastReading(lastReading, true);
    }

    /**
     * Writes the page in the same string form that hasCurrentPageBookmark compares against.
     */
    public void createBookmark(String bookId, int currentPage, int totalPages) {
        Annotation bookmark = new Annotation();
        bookmark.setContentCFI(String.valueOf(currentPage));
        bookmark.setBookId(bookId);
        bookmark.setBookmark(true);
        bookmark.setDate(System.currentTimeMillis());
        bookmark.setProgress((((double) currentPage / totalPages) * 100));
        mAnnotationInteract.addBookmark(bookmark);
    }

    public void removeBookmark(String bookId, int currentPage) {
        mAnnotationInteract.removeBookmark(bookId, currentPage);
    }

    public boolean hasCurrentPageBookmark(String bookId, int currentPage) {
        for (Annotation annotation : mAnnotationInteract.getAnnotationsByBookId(bookId)) {
            // Matches by comparing the stored CFI text with the page number, the form
            // createBookmark writes; a removed one waiting for the server does not count.
            if (!annotation.isDeleted() && annotation.getContentCFI().equalsIgnoreCase(String.valueOf(currentPage))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sums stream sizes in a long, then narrows the sum to int.
     */
    public int getTotalPagesFromStreamBookInfo(String bookId) {
        long totalPages = 0;
        List<BookStream> bookStreamList = mLibraryInteract.getStreamBooks(bookId);
        for (BookStream bookStream : bookStreamList) {
            totalPages += bookStream.getStreamSize();
        }
        return (int) totalPages;
    }

    /**
     * The result list is first filled with one empty entry per stream. set() can then put each
     * stream at its own index whatever order the streams arrive in. This needs every getIndex to
     * lie between 0 and the list size. sumPage is the number of pages before the stream; for
     * streams of 10 and 30 pages it is 0 and then 10.
     */
    public List<PdfBookStream> getPdfBookStream(String bookId) {
        List<BookStream> bookStreamList = mLibraryInteract.getStreamBooks(bookId);

        List<PdfBookStream> pdfBookStreams = new ArrayList<>(bookStreamList.size());
        for (BookStream b : bookStreamList) {
            pdfBookStreams.add(new PdfBookStream("", 0));
        }

        double sumPercentBookStream = 0;
        long sumPageBookStream = 0;

        int totalPagesBook = getTotalPagesFromStreamBookInfo(bookId);
        PdfBookStream pdfBookStream;
        for (BookStream bookStream : bookStreamList) {
            // Cumulative share from the running page count; with streams of 10 and 30 pages,
            // sumPercent becomes 25 and then 100.
            sumPercentBookStream = (100.0 * (sumPageBookStream + bookStream.getStreamSize()) / totalPagesBook);

            pdfBookStream = new PdfBookStream(bookStream);
            pdfBookStream.setSumPercent(sumPercentBookStream);
            pdfBookStream.setSumPage(sumPageBookStream);

            // Placed by its own index, not by loop order. An index no stream uses keeps the empty
            // entry.
            pdfBookStreams.set(pdfBookStream.getIndex(), pdfBookStream);

            sumPageBookStream += bookStream.getStreamSize();
        }

        return pdfBookStreams;
    }

    /**
     * Checks in this order: the last page, then page 0, then a search by range. For streams of 10
     * and 30 pages (40 in total), page 40 returns the last stream, page 15 the second (10 ≤ 15 <
     * 40), and page 9 the first.
     */
    public PdfBookStream getStreamInfoFromPage(String bookId, int currentPage) {
        List<PdfBookStream> pdfBookStreams = getPdfBookStream(bookId);
        int totalPagesBook = getTotalPagesFromStreamBookInfo(bookId);
        if (pdfBookStreams.size() > 0) {
            // A page equal to the total falls outside every half-open range below, so it is mapped
            // to the last stream here.
            if (totalPagesBook > 0 && currentPage == totalPagesBook) {
                // Last position
                return pdfBookStreams.get(pdfBookStreams.size()-1);
            }

            if (currentPage == 0) {
                return pdfBookStreams.get(0);
            }

            // By size
            for (PdfBookStream bookStream : pdfBookStreams) {
                if (bookStream.getSumPage() <= currentPage && currentPage < (bookStream.getSumPage() + bookStream.getStreamSize())) {
                    return bookStream;
                }
            }
        }

        // With no streams or no matching range, such as a negative page, a new PdfBookStream built
        // from the book id and the total page count is returned.
        return new PdfBookStream(bookId, totalPagesBook);
    }

}
