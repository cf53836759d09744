/*
 * Gathers the app database's loan, book, book info, stream and last reading DAOs behind one helper
 * that keeps their rows in step. insertLoan stores a loan and then adds Book, BookInfo and
 * LastReading rows keyed by the loan's full record id (record id, plus "_" and the issue date when
 * one is set) if they are not already there. deleteLoan removes those rows, the loan's streams
 * and, for Findaway formats, the Findaway data. Book and book info saves look the row up first and
 * then insert or update it. getLastReading works out the href for PDF books by looking up the
 * stored page through the PDF viewer.
 */
package velvitro.reader.library.model.dao;

import java.util.List;

import velvitro.reader.App;
import velvitro.reader.findaway.model.dao.FindawayDaoHelper;
import velvitro.reader.reader.pdfViewer.model.PdfViewerInteractImpl;

public class LibraryDaoHelper {

    private final LoanDao loanDao = App.appDatabaseInstance().getLoanDao();
    private final BookDao bookDao = App.appDatabaseInstance().getBookDao();
    private final BookStreamDao bookStreamDao = App.appDatabaseInstance().getBookStreamDao();
    private final BookInfoDao bookInfoDao = App.appDatabaseInstance().getBookInfoDao();
    private final LastReadingDao lastReadingDao = App.appDatabaseInstance().getLastReadingDao();
    /**
     * Used only by deleteLoan, to remove the Findaway data of Findaway-format loans.
     */
    private FindawayDaoHelper mFindawayDaoHelper = new FindawayDaoHelper();

    public List<Loan> getAllLoans() {
        return loanDao.getAll();
    }

    public void insertLoan(Loan loan) {
        loanDao.insert(loan);
        // Runs after the loan insert so that Book, BookInfo and LastReading rows exist under the
        // same full record id that Loan.getBook and the stream lookups use.
        insertBooksFromLoans(loan);
    }

    private void insertBooksFromLoans(Loan loan) {
        // Each of the three rows is checked on its own, so inserting the same loan again keeps the
        // existing rows and adds only the ones that are missing. The new Book is marked as not an
        // audiobook and is linked back by loan id.
        if (bookDao.findByRecordId(loan.getFullRecordId()) == null) {
            Book book = new Book();
            book.setAudioBook(false);
            book.setLoanId(loan.getId());
            book.setRecordId(loan.getFullRecordId());
            bookDao.insert(book);
        }

        if(bookInfoDao.findByRecordId(loan.getFullRecordId()) == null) {
            BookInfo bookInfo = new BookInfo();
            bookInfo.setRecordId(loan.getFullRecordId());
            bookInfoDao.insert(bookInfo);
        }

        if (lastReadingDao.findByBookId(loan.getFullRecordId()) == null) {
            LastReading lastReading = new LastReading();
            lastReading.setBookId(loan.getFullRecordId());
            lastReadingDao.insert(lastReading);
        }
    }

    public void deleteLoan(Loan loan) {
        // loan.getBook() caches the Book on the loan here, so the format check further down can
        // still read it after its row has been deleted.
        bookInfoDao.delete(loan.getBook().getBookInfo());
        bookDao.delete(loan.getBook());
        loanDao.delete(loan);

        // Streams are stored under the full record id, not the raw record id.
        bookStreamDao.deleteAll(getBookStreamFromResourceId(loan.getFullRecordId()));

        if (loan.getBookInfoFormat().isFindaway()) {
            mFindawayDaoHelper.deleteFindawayResource(loan);
        }
    }

    public void deleteLastReading(LastReading lastReading) {
    }

    /**
     * Upsert by record id: inserts when no Book has this record id, otherwise updates the stored
     * row.
     */
    public void insertBook(Book book) {
        if (bookDao.findByRecordId(book.getRecordId()) == null) {
            bookDao.insert(book);
        } else {
            bookDao.update(book);
        }
    }

    public void updateBook(Book book) { bookDao.update(book); }

    /**
     * Synchronized on this helper, like getBookInfo, so the find-then-insert-or-update pair cannot
     * interleave with another call on the same instance. Separate helper instances do not share
     * this lock.
     */
    public synchronized void insertBookInfo(BookInfo bookInfo) {
        if (bookInfoDao.findByRecordId(bookInfo.recordId) == null) {
            bookInfoDao.insert(bookInfo);
        } else {
            bookInfoDao.update(bookInfo);
        }
    }

    public Book getBook(String recordId) {
        return bookDao.findByRecordId(recordId);
    }

    public synchronized BookInfo getBookInfo(String recordId) {return bookInfoDao.findByRecordId(recordId);}

    /**
     * Loads every loan and compares case-insensitively against the full record id, unlike
     * LoanDao.findByRecordId, which matches the raw record_id column exactly. It returns the first
     * match or null, and recordId must be non-null because equalsIgnoreCase is called on it.
     */
    public Loan getLoandByRecordId(String recordId) {
        Loan loan = null;
        List<Loan> loans = loanDao.getAll();
        for (Loan l : loans) {
            if (recordId.equalsIgnoreCase(l.getFullRecordId())) {
                loan = l;
                break;
            }
        }
        return loan;
    }

    public Loan getLoandByLoanId(String loanId) {
        return loanDao.findByLoanId(loanId);
    }

    /**
     * The Book and BookInfo rows are removed only when a Book exists for this id. The loan delete
     * is attempted in every case.
     */
    public void deleteBook(String resourceId) {
        if (bookDao.findByRecordId(resourceId) != null) {
            bookInfoDao.delete(bookInfoDao.findByRecordId(resourceId));
            bookDao.delete(bookDao.findByRecordId(resourceId));
        }
        loanDao.delete(loanDao.findByRecordId(resourceId));
    }

    public Book getBookByBookId(String bookId) {
        return bookDao.findByRecordId(bookId);
    }

    public void insertLastReading(LastReading lastReading) {
        lastReadingDao.insert(lastReading);
    }

    /**
     * For PDF books the stored contentCfi is read as a page number. For example, "12" looks up the
     * stream for page 12 and copies its href. A PDF book needs a stored LastReading row before
     * this is called.
     */
    public LastReading getLastReading(String bookId) {
        LastReading lastReading = lastReadingDao.findByBookId(bookId);
        BookInfo bookInfo = getBookInfo(bookId);
        if (bookInfo != null && bookInfo.getBookInfoFormat().isPdf()) {
            lastReading.setHref(getBookStreamFromResourceIdAndPage(bookId, lastReading.getContentCfi()).getHref());
        }
        return lastReading;
    }

    public void insertBookStream(List<BookStream> bookStream) {
        // Replaces every stream stored under the first element's resource id, so all elements are
        // expected to share it. For an empty list the delete is skipped and an empty insert
        // follows.
        if (bookStream.size() > 0 && bookStreamDao.findStreamsByResourceId(bookStream.get(0).getResourceId()).size() > 0 ) {
            bookStreamDao.deleteAll(bookStreamDao.findStreamsByResourceId(bookStream.get(0).getResourceId()));
        }
        bookStreamDao.insertAll(bookStream);
    }

    public List<BookStream> getBookStreamFromResourceId(String resourceId) {
        return bookStreamDao.findStreamsByResourceId(resourceId);
    }

    public BookStream getBookStreamFromResourceIdAndHref(String resourceId, String href) {
        return bookStreamDao.findStreamByHref(resourceId, href);
    }

    public BookStream getBookStreamFromResourceIdAndStreamId(String resourceId, String streamId) {
        return bookStreamDao.findStreamByIdref(resourceId, streamId);
    }

    private BookStream getBookStreamFromResourceIdAndPage(String resourceId, String page) {
        // An empty page maps to page 1 and "7" maps to 7. Text that is not a number throws
        // NumberFormatException.
        return new PdfViewerInteractImpl().getStreamInfoFromPage(resourceId, page.isEmpty() ? 1 : Integer.parseInt(page));
    }

    /**
     * The three sorted lists come from LoanDao queries that inner-join other tables, so loans
     * without a matching row are left out.
     */
    public List<Loan> getLoansByTitle() {
        return loanDao.getAllByTitle();
    }

    public List<Loan> getLoansByAuthor() {
        return loanDao.getAllByAuthor();
    }

    public List<Loan> getLoansByRead(){
        return loanDao.getAllByLastRead();
    }
}
