/*
 * Drives a PDF reader screen for a book that is stored either as one downloaded file or as a list
 * of separately downloaded streams, each covering a run of pages. Every load goes through
 * getDefaultConfigurator and getConfiguratorByPage, which pick the stream for the target page,
 * turn the book-wide page into a page inside that stream, and configure the viewer. Navigation
 * requests set mPendingNavigationPage and then load or download a stream, and the next load
 * consumes that page. When the viewer reports a page change, the presenter converts it back to a
 * book-wide page, stores it as the last read page, and refreshes progress, bookmark and
 * statistics.
 */
package velvitro.reader.reader.pdfViewer.presenter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.github.barteksc.pdfviewer.PDFView;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.library.model.LibraryInteract;
import velvitro.reader.library.model.LibraryInteractImpl;
import velvitro.reader.library.model.dao.BookInfo;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.reader.base.presenter.ReaderPresenterImpl;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.navigationBar.model.NavigationBarInteractImpl;
import velvitro.reader.reader.navigationBar.view.enums.READER_THEMES;
import velvitro.reader.reader.navigationContent.model.NavigationPaginationInfo;
import velvitro.reader.reader.pdfViewer.model.PdfViewerInteractImpl;
import velvitro.reader.reader.pdfViewer.presenter.model.PdfBookStream;
import velvitro.reader.reader.pdfViewer.view.PdfViewerView;
import velvitro.reader.reader.readium.view.webview.theme.ReaderTheme;
import velvitro.reader.statistics.presenter.StatisticsPresenterImpl;
import velvitro.reader.utils.network.download.Download;

public class PdfViewerPresenterImpl {

    /**
     * Read from a string resource in the constructor and passed as the PDF password for books
     * whose format is not free.
     */
    private final String KEY_ENCRYPTION;

    private PdfViewerView mPdfViewerView;
    private ContainerReaderView mContainerReaderView;
    private PdfViewerInteractImpl mPdfViewerInteract;
    private LibraryInteractImpl mLibraryInteract;
    private String mBookId;
    private Loan mLoan;
    /**
     * Book-wide page index, including the current stream's page offset, used for bookmarks,
     * progress and the stored reading position.
     */
    private int mCurrentPage;
    /**
     * Starts from the stream info and is filled from the viewer's count only if that gave zero.
     */
    private int mTotalPages;
    private ReaderTheme mReaderTheme;
    /**
     * Ordered streams; getIndex() of a stream is used as its position in this list when stepping
     * to a neighbour.
     */
    private List<PdfBookStream> pdfBookStreams = new ArrayList<>();
    private PdfBookStream mCurrentBookStream = null;
    /**
     * Page to open on the next load; -1 means none, and getDefaultConfigurator resets it after
     * reading it.
     */
    private int mPendingNavigationPage = -1;
    /**
     * Set before a theme reload so the page change it causes does not notify the container again;
     * the next handleOnPageChanged clears it.
     */
    private boolean rejectUpdatePage = false;
    private boolean isStreaming = false;
    private File mPdfFile;
    /**
     * Together with prevChapterRequest, blocks a second stream switch until the pending load
     * starts or its download fails.
     */
    private boolean nextChapterRequest;
    private boolean prevChapterRequest;
    private StatisticsPresenterImpl nStatisticsPresenter;
    private ArrayList<NavigationPaginationInfo> mNavigationPaginationInfos;
    private boolean hasTableOfContents = false;


    /**
     * Reads the loan, page total, stream list and saved reader settings for the current resource
     * once, so later calls rely on these values without refetching.
     */
    public PdfViewerPresenterImpl(ContainerReaderView containerReaderView, ReaderPresenterImpl readerPresenter) {

        this.mPdfViewerView = (PdfViewerView) containerReaderView.getReaderItemView();
        this.mContainerReaderView = containerReaderView;
        this.mPdfViewerInteract = new PdfViewerInteractImpl();
        this.mLibraryInteract = new LibraryInteractImpl();
        NavigationBarInteractImpl navigationBarInteract = new NavigationBarInteractImpl();
        this.nStatisticsPresenter = new StatisticsPresenterImpl();
        this.KEY_ENCRYPTION = App.getContext().getString(R.string.KEY_ENCRYPTION);

        mBookId = readerPresenter.getResourceId();
        this.mLoan = mLibraryInteract.getLoanByRecordId(mBookId);
        this.mTotalPages = mPdfViewerInteract.getTotalPagesFromStreamBookInfo(mBookId);
        this.pdfBookStreams = mPdfViewerInteract.getPdfBookStream(mBookId);
        this.mReaderTheme = new ReaderTheme(navigationBarInteract.getReaderSetting(mBookId));
    }

    /**
     * Takes a book-wide page and returns a viewer configurator; in streaming mode it also updates
     * mPdfFile, mCurrentBookStream and isStreaming, which the page conversions depend on.
     */
    private PDFView.Configurator getConfiguratorByPage(int page) {
        this.mCurrentBookStream = mPdfViewerInteract.getStreamInfoFromPage(mBookId, page);
        this.mPdfFile = mLibraryInteract.isBookAlreadyDownloaded(mBookId);
        
        // A complete download takes precedence; streams are used only when no whole-book file
        // exists on disk.
        isStreaming = (mPdfFile == null || !mPdfFile.exists());

        if (isStreaming) {
            this.mPdfFile = mLibraryInteract.isStreamBookAlreadyDownloaded(mBookId, mCurrentBookStream.getStreamId());
            // Converts to a page inside the stream, e.g. global page 105 in a stream whose sumPage
            // is 100 opens at page 5 of that file.
            page = (int) getBookStreamPageFromPage(page);
            // Each streaming load also starts fetching the following stream, so moving forward can
            // often avoid a wait.
            handleRequestNextBookStream(this.mCurrentBookStream);
        }

        PDFView.Configurator configuratorPdf = mPdfViewerView.getConfiguratorPdf(this.mPdfFile);
        if (!mLoan.getBookInfoFormat().isFree())
            configuratorPdf.password(KEY_ENCRYPTION);

        configuratorPdf.defaultPage(page);

        return configuratorPdf;
    }

    private PDFView.Configurator getDefaultConfigurator() {

        // A negative pending page means no navigation was requested, so resume from the stored
        // last reading page (stored as the page index). This local does not change the field mCurrentPage.
        int mCurrentPage = mPendingNavigationPage < 0 ? mPdfViewerInteract.getLastReadingPage(mBookId) : mPendingNavigationPage;
        mPendingNavigationPage = -1;
        prevChapterRequest = nextChapterRequest = false;

        return getConfiguratorByPage(mCurrentPage);
    }

    public void loadPdf() {
        // Posts the reload to the current thread's looper, so it runs after the calling code
        // returns rather than inside it.
        new Handler().post(this::reloadPdfViewer);
    }

    private void reloadPdfViewer() {
        getDefaultConfigurator()
                .nightMode(mReaderTheme.getBackgroundColor().equalsIgnoreCase(READER_THEMES.BLACK_THEME.getBackgroundColor()))
                .load();
    }

    /**
     * Loads the stream if its file is stored, otherwise downloads it first; the page shown still
     * comes from mPendingNavigationPage through getDefaultConfigurator.
     */
    private void loadPdfFromBookStream(PdfBookStream bookStream) {
        this.mPdfFile = mLibraryInteract.isStreamBookAlreadyDownloaded(mBookId, bookStream.getStreamId());

        if(mPdfFile != null)        
            loadPdf();
        else {
            mContainerReaderView.showLoadingView();
            mLibraryInteract.downloadResourcesBook(mLoan, bookStream.getStreamId(), new LibraryInteract.onDownloadBookListener() {
                @Override
                public void onProgressUpdated(Download downloadBook) {
                    mContainerReaderView.updateCircularProgress(downloadBook.getProgress());
                }

                @Override
                public void onError(String errorMessage) {
                    // A failed download clears the pending page and request flags, so the reader
                    // stays on its current page and new navigation is accepted.
                    nextChapterRequest = prevChapterRequest = false;
                    mPendingNavigationPage = -1;
                    App.getAppCompatActivity().runOnUiThread(() -> {
                        updateContainerViewItems();
                        mContainerReaderView.showErrorDownloadingResources(App.getStringFromResource(R.string.STRING_ERROR_MESSAGE_DIALOG_DOWNLOAD_STREAMING_RESOURCE));
                        mContainerReaderView.notifyContainerItemIsReady();
                    });
                }

                @Override
                public void onSuccess(String recordId) {
                    // Calls itself again on the UI thread; the file lookup now succeeds and takes
                    // the loadPdf branch.
                    App.getAppCompatActivity().runOnUiThread(() -> loadPdfFromBookStream(bookStream));
                }
            });
        }
    }

    // Prefetches the stream that follows the given one if it is not stored yet
    private void handleRequestNextBookStream(PdfBookStream bookStream) {

        if(bookStream.getIndex() < pdfBookStreams.size() - 1) {
            File nextStreamFile = mLibraryInteract.isStreamBookAlreadyDownloaded(mBookId, pdfBookStreams.get(bookStream.getIndex() + 1).getStreamId());

            // The download result is ignored; the next real load checks the file again and
            // downloads it if it is still missing.
            if (nextStreamFile == null || !nextStreamFile.exists())
                mLibraryInteract.downloadResourcesBook(mLoan, pdfBookStreams.get(bookStream.getIndex() + 1).getStreamId(), new LibraryInteract.onDownloadBookListener() {
                    @Override
                    public void onProgressUpdated(Download downloadBook) {
                    }

                    @Override
                    public void onError(String errorMessage) {
                    }

                    @Override
                    public void onSuccess(String recordId) {
                    }
                });
        }
    }

    public void createBookmarkAtCurrentPage() {
        // Keyed by the book-wide page, so a bookmark stays valid across stream switches.
        mPdfViewerInteract.createBookmark(mBookId, mCurrentPage, mTotalPages);
    }

    public void removeBookmarkAtCurrentPage() {
        mPdfViewerInteract.removeBookmark(mBookId, mCurrentPage);
    }

    private boolean hasBookmarkCurrentPage() {
        return mPdfViewerInteract.hasCurrentPageBookmark(mBookId, mCurrentPage);
    }

    /**
     * Builds navigation entries whose cfi is a book-wide page index that navigateToContentCfi
     * parses; it falls back to page ranges per stream when the document outline gives no usable
     * entries.
     */
    public ArrayList<NavigationPaginationInfo> buildNavigationPaginationInfo(List<PdfDocument.Bookmark> tableOfContent) {
        mNavigationPaginationInfos = new ArrayList<>();
        hasTableOfContents = !tableOfContent.isEmpty();

        for (PdfDocument.Bookmark bookmark : tableOfContent) {

            // Entries with a negative page index are dropped together with their children.
            if (bookmark.getPageIdx() >= 0) {
                NavigationPaginationInfo navigationPaginationInfo = new NavigationPaginationInfo();
                navigationPaginationInfo.setCfi(String.valueOf(bookmark.getPageIdx()));
                navigationPaginationInfo.setHref(mPdfViewerInteract.getStreamInfoFromPage(mBookId, (int) bookmark.getPageIdx()).getHref());
                navigationPaginationInfo.setTitle(bookmark.getTitle());
                navigationPaginationInfo.setIdref(mPdfViewerInteract.getStreamInfoFromPage(mBookId, (int) bookmark.getPageIdx()).getStreamId());

                mNavigationPaginationInfos.add(navigationPaginationInfo);

                for (PdfDocument.Bookmark bm : bookmark.getChildren()) {
                    NavigationPaginationInfo childNav = new NavigationPaginationInfo();
                    childNav.setCfi(String.valueOf(bm.getPageIdx()));
                    // Children get their page number as href, unlike top-level entries, which
                    // carry the href of their stream.
                    childNav.setHref(String.valueOf(bm.getPageIdx()));
                    childNav.setTitle(bm.getTitle());
                    childNav.setIdref(mPdfViewerInteract.getStreamInfoFromPage(mBookId, (int) bm.getPageIdx()).getStreamId());

                    mNavigationPaginationInfos.add(childNav);
                }
            }
        }

        if (!mNavigationPaginationInfos.isEmpty()) {
            hasTableOfContents = true;
            return mNavigationPaginationInfos;
        }

        // Fallback: one entry per stream, e.g. sumPage 40 and streamSize 20 give the title "Pag:
        // 40 - 60".
        for (PdfBookStream pdfStream : pdfBookStreams) {
            NavigationPaginationInfo navigationPaginationInfo = new NavigationPaginationInfo();
            navigationPaginationInfo.setCfi(String.valueOf(pdfStream.getSumPage()));
            navigationPaginationInfo.setHref(String.valueOf(pdfStream.getSumPage()));
            String tittle = String.format("Pag: %s - %s", pdfStream.getSumPage(), pdfStream.getSumPage() + pdfStream.getStreamSize());
            navigationPaginationInfo.setTitle(tittle);
            navigationPaginationInfo.setIdref(pdfStream.getStreamId());

            mNavigationPaginationInfos.add(navigationPaginationInfo);
        }

        return mNavigationPaginationInfos;
    }

    /**
     * Fills only empty title, author and publisher fields from the PDF metadata, so existing
     * library data is kept; the producer field is stored as publisher.
     */
    public void handleMetadataFromPdf(PdfDocument.Meta metaData) {
        Loan loan = mLibraryInteract.getLoanByRecordId(mBookId);

        if (loan != null) {
            BookInfo bookInfo = loan.getBook().getBookInfo();
            bookInfo.setRecordId(mBookId);

            if (bookInfo.getTitle().isEmpty())
                bookInfo.setTitle(metaData.getTitle());

            if (bookInfo.getAuthor().isEmpty())
                bookInfo.setAuthor(metaData.getAuthor());

            if (bookInfo.getPublisher().isEmpty())
                bookInfo.setPublisher(metaData.getProducer());

            mLibraryInteract.insertBookInfo(bookInfo);
        }
    }

    /**
     * The viewer reports a page inside the loaded file; it is shifted back to a book-wide page
     * before anything is stored, e.g. page 5 in a stream at sumPage 100 becomes 105.
     */
    public void handleOnPageChanged(int currentPage, int totalPages) {
        if(this.mTotalPages == 0)
            this.mTotalPages = totalPages;

        mCurrentPage = getPageFromCurrentStream(currentPage);

        updateLastReading(mCurrentPage);
        updateContainerViewItems();
        if (!mLoan.getBookInfoFormat().isFree())
            nStatisticsPresenter.handleOnPaginationEvent(mLoan.getId(), mLoan.getRecordId(), mCurrentPage, ((double) mCurrentPage / (double) mTotalPages) * 100);

        // A theme reload skips the ready notification, but the page is still stored and shown
        // above.
        if (rejectUpdatePage) {
            rejectUpdatePage = false;
            return;
        }

        mContainerReaderView.notifyContainerItemIsReady();
    }

    public void updateContainerViewItems() {
        mContainerReaderView.updateNavigationProgress(mCurrentPage, mTotalPages, (int) (((double) mCurrentPage / (double) mTotalPages) * 100));
        // Bookmark visibility is set after a 100 ms delay on the current looper, using
        // mCurrentPage as it is when the delayed task runs.
        new Handler().postDelayed(() -> {
            if (hasBookmarkCurrentPage()) mContainerReaderView.showBookmark();
            else mContainerReaderView.hideBookmark();
        }, 100);
    }

    /**
     * Stores the book-wide page that getDefaultConfigurator later resumes from when no navigation
     * is pending.
     */
    private void updateLastReading(int currentPage) {
        if (mLoan.getBookInfoFormat().isFree())
            mPdfViewerInteract.updateLastReading(mBookId, currentPage, mTotalPages);
        else
            mPdfViewerInteract.updateLastReading(mBookId, currentPage, mTotalPages);
    }

    public void setPdfReaderTheme(ReaderTheme readerTheme) {
        // The flag has to be set before the reload, because the reload leads to a page change.
        rejectUpdatePage = true;
        this.mReaderTheme = readerTheme;
        reloadPdfViewer();
    }

    public void requestPrevChapter() {
        Log.d(this.getClass().getName(), "Request Prev Chapter ");

        // Ignored while another switch is in flight or when already at the first stream.
        if(!prevChapterRequest && !nextChapterRequest && mCurrentBookStream.getIndex() > 0) {
            prevChapterRequest = true;
            // Targets the page just before the current one, so the previous stream opens at its
            // last page rather than its first.
            mPendingNavigationPage = mCurrentPage - 1;
            loadPdfFromBookStream(pdfBookStreams.get(mCurrentBookStream.getIndex() - 1));
        }
    }

    public void requestNextChapter() {
        Log.d(this.getClass().getName(), "Request Next Chapter ");

        if(!nextChapterRequest && !prevChapterRequest && mCurrentBookStream.getIndex() < pdfBookStreams.size() - 1) {
            nextChapterRequest = true;
            // The page just after the current one, which falls into the next stream when reading
            // at a boundary.
            mPendingNavigationPage = mCurrentPage + 1;
            loadPdfFromBookStream(pdfBookStreams.get(mCurrentBookStream.getIndex() + 1));
        }
    }

    /**
     * Inverse of getBookStreamPageFromPage; both use the stream picked by the latest
     * getConfiguratorByPage.
     */
    private int getPageFromCurrentStream(int currentPage) {
        if(isStreaming && mCurrentBookStream != null)
            return currentPage + (int)mCurrentBookStream.getSumPage();

        return currentPage;
    }

    private long getBookStreamPageFromPage(int currentPage) {
        if(isStreaming && mCurrentBookStream != null)
            return currentPage - (int)mCurrentBookStream.getSumPage();

        return currentPage;
    }

    /**
     * The href is treated as a page number only when the document outline exists and the whole
     * book is loaded; otherwise it is matched against stream hrefs, ignoring case.
     */
    public void openSpineItemByHref(String readerItemHref) {
        if(hasTableOfContents && !isStreaming)
            mPdfViewerView.jumpToPosition(Integer.valueOf(readerItemHref));
        else
            for (PdfBookStream pdfBookStream : pdfBookStreams) {
                if (pdfBookStream.getHref().equalsIgnoreCase(readerItemHref)) {
                    // Opens the matching stream at its first book-wide page.
                    mPendingNavigationPage = (int) pdfBookStream.getSumPage();
                    if (isStreaming)
                        loadPdfFromBookStream(mPdfViewerInteract.getStreamInfoFromPage(mBookId, mPendingNavigationPage));
                    else
                        mPdfViewerView.jumpToPosition(mPendingNavigationPage);
                }
            }
    }

    public void navigateToProgress(double progressValue) {
        // progressValue is taken as a fraction of the book, e.g. 0.25 of 200 pages gives page 50.
        mPendingNavigationPage = (int) (mTotalPages * progressValue);
        if(isStreaming)
            loadPdfFromBookStream(mPdfViewerInteract.getStreamInfoFromPage(mBookId, mPendingNavigationPage));
        else
            mPdfViewerView.jumpToPosition(mPendingNavigationPage);
    }

    public void navigateToContentCfi(String contentCfi) {
        // Expects the numeric page index written as cfi by buildNavigationPaginationInfo; any
        // other text makes parseInt throw.
        mPendingNavigationPage = Integer.parseInt(contentCfi);
        if(isStreaming)
            loadPdfFromBookStream(mPdfViewerInteract.getStreamInfoFromPage(mBookId, mPendingNavigationPage));
        else
            mPdfViewerView.jumpToPosition(mPendingNavigationPage);
    }

    public void notifyInitialRendered(Bitmap imgBitmap) {
        // Stores the first rendered page as the cover image, but only when the book has no image
        // yet.
        if(mLoan.getBook().getBookInfo().getImage().isEmpty())
            mLoan.getBook().getBookInfo().storeImageBitmap(imgBitmap);
    }

    public void notifyOnPause() {
        nStatisticsPresenter.pauseCurrentEvent(true);
    }
}
