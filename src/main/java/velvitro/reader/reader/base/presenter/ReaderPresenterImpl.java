/*
 * Coordinates opening and reading a borrowed book. loadBook clears the book cache, records the
 * resource id, looks up the loan and picks an EPUB or PDF content provider from the loan's format.
 * The provider then prepares the book folder, and the view is told to show the cover and load from
 * cache. Later requests for contents, streams, next href, file checks and spine data go to that
 * provider, so they need loadBook to have chosen one first. processCacheBookResource fetches
 * missing streams through the library layer, and notifyClosedReader clears the cache and the id.
 */
package velvitro.reader.reader.base.presenter;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import velvitro.reader.App;
import velvitro.reader.library.model.LibraryInteract;
import velvitro.reader.library.model.LibraryInteractImpl;
import velvitro.reader.library.model.dao.BookStream;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.reader.base.presenter.contentProvider.ContentProvider;
import velvitro.reader.reader.base.presenter.contentProvider.EpubProviderContent;
import velvitro.reader.reader.base.presenter.contentProvider.PdfProviderContent;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.navigationContent.model.NavigationPaginationInfo;
import velvitro.reader.utils.RateThisApp;
import velvitro.reader.utils.Utils;
import velvitro.reader.utils.firebase.AppFirebaseAnalytics;
import velvitro.reader.utils.firebase.AppFirebaseCrashlytics;
import velvitro.reader.utils.network.download.Download;

public class ReaderPresenterImpl implements ReaderPresenter {

    /**
     * Key for the loan and stream lookups. It stays empty until set and is reset to empty when the
     * reader closes.
     */
    private String mResourceId = "";
    final private ReaderView mReaderView;
    final private LibraryInteractImpl mLibraryInteract;
    /**
     * Stays null until processBook finds a loan with a format, so the delegating methods below
     * fail before then.
     */
    private ContentProvider mContentProvider;

    public ReaderPresenterImpl(ReaderView mReaderView) {
        this.mReaderView = mReaderView;
        mLibraryInteract = new LibraryInteractImpl();
    }

    public void setResourceId(String resId) { mResourceId = resId;}

    public String getResourceId() { return mResourceId; }

    /**
     * Returns an empty string when no loan exists for the current resource id.
     */
    public String getLoanId() {
        Loan loan = mLibraryInteract.getLoanByRecordId(mResourceId);
        return loan != null ? loan.getId() : "";
    }

    public void loadBook (String resId, String bookFolder, boolean isFreeEpub) {
        // Clears extracted files left from any earlier book before opening this one.
        Utils.cleanContentFolder(new File(App.getApplicationLocationCacheBook()));

        // The id must be set before processBook, because the EPUB provider's constructor reads it
        // back through the view's presenter.
        setResourceId(resId);
        processBook(bookFolder, true, isFreeEpub);
    }

    private void processBook(String bookFolderPath, boolean showCover, boolean isFreeEpub) {
        Log.d(getClass().getName(), "processBook Book Folder");
        AppFirebaseAnalytics.getInstance().logFirebaseEvent("reader_open_readium_reader");
        AppFirebaseCrashlytics.loadBookKeys(mReaderView.getReaderPresenter().getBookTitle());

        Loan loan = mLibraryInteract.getLoanByRecordId(mResourceId);
        // Without a loan or a format, the view shows an opening error with an empty message and no
        // provider is created.
        if (loan != null && loan.getBookInfoFormat() != null) {

            mContentProvider = loan.getBookInfoFormat().isEpub() ?
                    new EpubProviderContent(mReaderView, isFreeEpub) :
                    new PdfProviderContent(mReaderView, isFreeEpub);

            // A known cover is shown before the slow processing step, and the flag is cleared so
            // it is not loaded twice.
            if (showCover && getCoverImage() != null) {
                mReaderView.loadCover(getCoverImage());
                showCover = false;
            }

            // False means the archive could not be opened, and the provider has already shown the
            // error, so nothing loads from cache.
            boolean isDecrypted = mContentProvider.processDecrypPath(bookFolderPath);
            // If no cover was found earlier, loadCover is still called here with whatever
            // getCoverImage now returns, possibly null.
            if (showCover) mReaderView.loadCover(getCoverImage());
            
            if (isDecrypted) mReaderView.loadBookFromCache();
        } else {
            mReaderView.showErrorOpening("");
        }
    }

    public void notifyRefreshConnections() { }

    public ArrayList<NavigationPaginationInfo> getTableOfContents() {
        return mContentProvider.getTableOfContents();
    }

    public List<BookStream> getTableOfStreams() {
        return mContentProvider.getBookStreams();
    }

    /**
     * Matches by substring, so href "OEBPS/ch1.xhtml#s2" matches a stream whose href is
     * "ch1.xhtml". The provider's list is searched first, then the streams stored in the library.
     * Null entries are skipped, and null means no match.
     */
    public BookStream getStreamBookByHref(String href) {

        for (BookStream bookStream : getTableOfStreams()) {
            if (bookStream != null && href.contains(bookStream.getHref())) {
                return bookStream;
            }
        }
        
        List<BookStream> streamBooks = mLibraryInteract.getStreamBooks(mResourceId);
        for (BookStream bookStream : streamBooks) {
            if (bookStream != null && href.contains(bookStream.getHref())) {
                return bookStream;
            }
        }
        
        return null;
    }

    /**
     * Returns the book's image from the loan, or null when book or book info is missing.
     */
    private String getCoverImage() {
        if (mResourceId != null) {
            Loan loan = mLibraryInteract.getLoanByRecordId(mResourceId);
            if (loan.getBook() != null && loan.getBook().getBookInfo() != null) {
                return loan.getBook().getBookInfo().getImage();
            }
        }
        return null;
    }

    public String getBookTitle() {
        Loan loan = mLibraryInteract.getLoanByRecordId(mResourceId);
        return loan != null ? loan.getBook().getBookInfo().getTitle() : "";
    }

    /**
     * Downloads the stream holding href only when it is not stored locally. Once the file is stored
     * locally, the provider opens it and extracts href into the cache. Progress and errors are
     * ignored.
     */
    public void processCacheBookResource(String href) {

        BookStream bookStream = getStreamBookByHref(href);
        if (bookStream == null) return;

        String bookStreamId = bookStream.getStreamId();
        // A non-null File means the stream is already stored, so its path is handed straight to
        // the provider without downloading.
        File localPath = mLibraryInteract.isStreamBookAlreadyDownloaded(mResourceId, bookStreamId);
        if (localPath == null) {
            mLibraryInteract
                    .getResourcesBookFromBookIdAndHref(mResourceId, bookStreamId,
                            new LibraryInteract.onDownloadBookListener() {
                                @Override
                                public void onSuccess(String localResource) {
                                    Log.d(getClass().getName(), "Process CacheBookResource " + localResource);
                                    // Runs after the download completes, with the stored archive
                                    // path, so extraction follows the download.
                                    mContentProvider.processResourceFromBookStream(localResource, href);
                                }

                                @Override
                                public void onProgressUpdated(Download download) {}

                                @Override
                                public void onError(String msg) {}
                            });
        } else {
            mContentProvider.processResourceFromBookStream(localPath.getAbsolutePath(), href);
        }
    }

    /**
     * Records a reading event for the rating prompt, removes the extracted book files and forgets
     * the resource id.
     */
    public void notifyClosedReader() {
        RateThisApp.sendRateEvent(RateThisApp.RateEvent.READING_EVENT);
        Utils.cleanContentFolder(new File(App.getApplicationLocationCacheBook()));
        mResourceId = "";
    }

    /**
     * Returns the href of the stream after the one equal to href, ignoring case, or "" if there is
     * none. For example, with 5 streams, matches at 0 to 3 return 1 to 4, and a match at 4 returns "".
     */
    public String getNextHrefByHref(String href) {
        for (int position = 0; position < mContentProvider.getBookStreams().size(); position++) {
            if (href.equalsIgnoreCase(mContentProvider.getBookStreams().get(position).getHref()) && position < mContentProvider.getBookStreams().size() -1)
                return mContentProvider.getBookStreams().get(position + 1).getHref();
        }
        return "";
    }

    @Override
    public boolean needRequestFileResource(File file) {
        // Delegates to the provider, where false means the file is served locally.
        return mContentProvider.needRequestFileResource(file);
    }

    @Override
    public void providerNavigationSpineReady(ArrayList<NavigationPaginationInfo> mNavigationPaginationInfos) {
        mContentProvider.providerNavigationSpineReady(mNavigationPaginationInfos);
    }

    public ContentProvider getReaderContentProvider() { return mContentProvider; }
}
