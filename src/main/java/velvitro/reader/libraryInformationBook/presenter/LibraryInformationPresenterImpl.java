/*
 * Fills a book details view for one record. The constructor keeps the view and library interactor
 * and takes the book-info DAO from the app database. The request method then looks up the loan,
 * the stored book info and the last-reading entry for the record id, and pushes each field into
 * the view. Nothing is shown when no book info is stored. A missing loan or reading entry falls
 * back to zeros.
 */
package velvitro.reader.libraryInformationBook.presenter;

import velvitro.reader.App;
import velvitro.reader.library.model.LibraryInteractImpl;
import velvitro.reader.library.model.dao.BookInfo;
import velvitro.reader.library.model.dao.BookInfoDao;
import velvitro.reader.library.model.dao.LastReading;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.libraryInformationBook.view.LibraryInformationBook;

public class LibraryInformationPresenterImpl implements LibraryInformationPresenter {
    private final LibraryInformationBook informationView;
    private final LibraryInteractImpl mLibraryInteract;
    private BookInfoDao mBookInfoDao;

    public LibraryInformationPresenterImpl(LibraryInformationBook view, LibraryInteractImpl libraryInteract) {
        this.informationView = view;
        this.mLibraryInteract = libraryInteract;
        mBookInfoDao = App.appDatabaseInstance().getBookInfoDao();
    }

    @Override
    public void requestInformationViewFromResourceId(String recordId) {
        // All three lookups run before the null check, so the loan and last-reading queries happen
        // even when no book info exists.
        Loan mLoan = mLibraryInteract.getLoanByRecordId(recordId);
        BookInfo mBookInfo = mBookInfoDao.findByRecordId(recordId);
        LastReading lastReading = mLibraryInteract.getLastReading(recordId);
        if (mBookInfo != null) {
            informationView.setBookTitle(mBookInfo.getTitle());
            informationView.setAuthor(mBookInfo.getAuthor());
            informationView.setThumbnail(mBookInfo.getImage());
            informationView.setResume(mBookInfo.getResume());
            informationView.setISBN(mBookInfo.getISBN());
            informationView.setPubliser(mBookInfo.getPublisher());
            informationView.setMaterials(mBookInfo.getMaterials());
            // Without a loan, an end date of 0 is passed.
            informationView.setExpired(mLoan != null ? mLoan.getEndDate() : 0);

            if (lastReading != null) {
                // The audio/video flag is false whenever there is no loan, whatever the reading
                // entry says.
                informationView.setLastReading(lastReading.getDateLastRead(),
                        mLoan != null && (mLoan.getBookInfoFormat().isAudio() || mLoan.getBookInfoFormat().isVideo()));
                // The cast to int drops any fractional part of the stored progress, so 42.9 is
                // shown as 42.
                informationView.setProgressReading((int) lastReading.getProgress());
            } else {
                informationView.setLastReading(0,
                        mLoan != null && (mLoan.getBookInfoFormat().isAudio() || mLoan.getBookInfoFormat().isVideo()));
                informationView.setProgressReading(0);
            }
        }
    }
}
