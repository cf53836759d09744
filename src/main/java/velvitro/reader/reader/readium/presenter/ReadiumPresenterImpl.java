package velvitro.reader.reader.readium.presenter;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.library.model.LibraryInteract;
import velvitro.reader.library.model.LibraryInteractImpl;
import velvitro.reader.library.model.dao.BookStream;
import velvitro.reader.library.model.dao.LastReading;
import velvitro.reader.main.view.intents.OpenExternalBrowserIntent;
import velvitro.reader.reader.base.presenter.ReaderPresenterImpl;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.navigationBar.model.NavigationBarInteractImpl;
import velvitro.reader.reader.navigationBar.view.enums.READER_HIGHLIGHT;
import velvitro.reader.reader.navigationContent.model.NavigationPaginationInfo;
import velvitro.reader.reader.readium.model.ReadiumInteractImpl;
import velvitro.reader.reader.readium.presenter.events.ReadiumEvents;
import velvitro.reader.reader.readium.presenter.model.ReaderElements;
import velvitro.reader.reader.readium.presenter.model.ReadiumPageInfo;
import velvitro.reader.reader.readium.presenter.model.SelectionRange;
import velvitro.reader.reader.readium.view.webview.theme.ReaderTheme;
import velvitro.reader.reader.selectedText.presenter.SelectTextPresenterImpl;
import velvitro.reader.reader.selectedText.view.ReaderSelectedText;
import velvitro.reader.statistics.presenter.StatisticsPresenterImpl;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.Utils;
import velvitro.reader.utils.firebase.AppFirebaseAnalytics;
import velvitro.reader.utils.network.download.Download;

/**
 * Implementation for readium presenter
 *
 */
public class ReadiumPresenterImpl implements ReadiumEvents, ReaderSelectedText {

    /**
     * Format template whose two %s are filled, in that order, with the idref and the element cfi.
     * The cache path is read once, when the presenter is created.
     */
    private final String loadBookWithCfi = "file:///android_asset/cloud-reader-lite/index.html?epub=file://"
            + App.getApplicationLocationCacheBook() + "&goto={\"idref\":\"%s\",\"elementCfi\":\"%s\"}";

    private final String loadBook = "file:///android_asset/cloud-reader-lite/index.html?epub=file://"
            + App.getApplicationLocationCacheBook();


    private boolean isTTS;
    private String selectedHighlightId = "";
    /**
     * -1 means no selection is active. notifyFinishSelection resets both, so the first change of
     * the next selection always shows the menu.
     */
    private int selectionLeft = -1;
    private int selectionTop = -1;

    private boolean isMedia;
    private boolean isFixed;

    private boolean continueMediaPlaying;

    /**
     * -1 means no navigation by percentage is pending; isPendingNavigation tests for a value of 0
     * or more.
     */
    private volatile double pendingPercentNavigation = -1;
    private volatile int pendingIndexNavigation = -1;

    private boolean isHandleResources;
    private ArrayList<BookStream> pendingStreamDownload;
    private String mFirstVisibleCfi = "";

    private final ContainerReaderView mContainerReaderView;
    private final ReadiumInteractImpl mReadiumInteract;

    private final LibraryInteractImpl mLibraryInteract;

    private final SelectTextPresenterImpl mSelectTextPresenter;
    private ReadiumPageInfo mReadiumPageInfo;
    private final NavigationBarInteractImpl mNavigationBarInteract;

    private final StatisticsPresenterImpl mStatisticsPresenter;

    private ReaderPresenterImpl mReaderPresenter;

    private List<ReaderElements> mVisibleElements;


    private final boolean isDownloadCompleted;
    private final String mBookId;
    private boolean isFirstTime;

    /**
     * Initialize a content reader presenter
     *
     * @param containerReaderView provide a container reader view for controlling readium web view
     * @param readerPresenter     to update reader params
     */
    public ReadiumPresenterImpl(ContainerReaderView containerReaderView, ReaderPresenterImpl readerPresenter) {
        mContainerReaderView = containerReaderView;
        mReaderPresenter = readerPresenter;
        mReadiumPageInfo = new ReadiumPageInfo();
        mReadiumInteract = new ReadiumInteractImpl();
        mLibraryInteract = new LibraryInteractImpl();
        mSelectTextPresenter = new SelectTextPresenterImpl(containerReaderView.provideSelectedTextView());
        mNavigationBarInteract = new NavigationBarInteractImpl();
        mStatisticsPresenter = new StatisticsPresenterImpl();
        mBookId = mReaderPresenter.getResourceId();
        isFirstTime = false;


        // Evaluated once. A download finishing later does not turn off the prefetching of next
        // spine items in onPaginationChangeEvent.
        isDownloadCompleted = mLibraryInteract.isBookAlreadyDownloaded(mBookId) != null;
        pendingStreamDownload = new ArrayList<>();
    }

    /**
     * Handle tap in add annotation highlight
     *
     * @param hightlightId    of the selected annotation
     * @param hightlightColor of type of selected annotation
     */
    @Override
    public void onClickSelectionHighlight(String hightlightId, String hightlightColor) {
        selectedHighlightId = hightlightId;
        mContainerReaderView.showFloatingEditMenuSelectText(
                mReadiumInteract.getHightlightType(mBookId, hightlightId),
                (int) mContainerReaderView.getLastOnSingleTapUp().getX(),
                (int) mContainerReaderView.getLastOnSingleTapUp().getY());
    }

    /**
     * First cfi of page change event
     *
     * @param startCfi == start cfi
     */
    @Override
    public void onStartCfiChangeEvent(String startCfi) {
        mReadiumPageInfo.setFirstVisibleCfi(startCfi);
    }

    /**
     * End cfi of page change event
     *
     * @param endCfi == end cfi
     */
    @Override
    public void onEndCfiChangeEvent(String endCfi) {
        mReadiumPageInfo.setLastVisibleCfi(endCfi);
    }

    /**
     * Hndle internal links on readium
     *
     * @param url of the link
     */
    @Override
    public void handleInternalLinkNavigation(String url) {
        // The #fragment is dropped before the URL is parsed and its last path segment taken. Links
        // that are not file URLs open in the external browser without their fragment, and
        // malformed ones are only logged.
        String href = url.contains("#") ? url.substring(0, url.indexOf("#")) : url;
        try {
            URL reder = new URL(href);
            if (reder.getProtocol().contains("file")) {
                handleNavigateToSpineItemHref(href.split("/")[href.split("/").length - 1]);

            } else
                new OpenExternalBrowserIntent(href).launch();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Notify if  book media is availabe
     *
     * @param isMediaAvailable == available
     */
    @Override
    public void isMediaAvailable(boolean isMediaAvailable) {
        isMedia = isMediaAvailable;

        mContainerReaderView.provideMediaPlayerView().showMediaOptions(isMediaAvailable);

        // TTS options appear only for books without media, not in fixed layout, and only when the
        // app parameters enable them. isFixed holds whatever eventIsFixedLayout last reported.
        if (!isMediaAvailable && !isFixed && AppStates.sharedAppStates().getAppParams().isReaderTTSEnabled())
            mContainerReaderView.provideMediaPlayerView().showTTSOptions();
    }

    /**
     * Get if media is available in the book
     *
     * @return isMediaAvailable == available
     */
    public boolean isMediaAvailable() {
        return isMedia;
    }

    /**
     * Request next page for media playing
     */
    public void requestNextPageMediaPlaying() {
        continueMediaPlaying = true;
        mContainerReaderView.notifyNextPageEvent();
    }

    /**
     * Notify when navigation content has been server and parsed
     *
     * @param readiumNavigationPaginationInfo navigation spine
     */
    @Override
    public void notifyNavigationSpineReady(ArrayList<NavigationPaginationInfo> readiumNavigationPaginationInfo) {
        mReaderPresenter.providerNavigationSpineReady(readiumNavigationPaginationInfo);
    }

    /**
     * Notify when readium is ready. Add user settings to him
     */
    @Override
    public void eventReadiumIsReady() {
        mContainerReaderView.setTheme(new ReaderTheme(mNavigationBarInteract.getReaderSetting(mBookId)));
    }

    /**
     * Notify when a new selection has been mark on current page
     *
     * @param selectionRange range of the current selection
     */
    @Override
    public void eventSelectionChanged(SelectionRange selectionRange) {
        Log.d(getClass().getName(), selectionRange.toString());
        // The menu is shown only when the selection's left or top moved. A change that keeps the
        // same corner updates the selection without showing it again.
        boolean showSelectMenu = selectionLeft != selectionRange.getLeft() || selectionTop != selectionRange.getTop();
        selectionLeft = selectionRange.getLeft();
        selectionTop = selectionRange.getTop();

        mContainerReaderView.handleSelectionChange(selectionRange, showSelectMenu);
    }

    /**
     * Notify if circurrent page is fixed layout
     *
     * @param isFixed == isFixed
     */
    @Override
    public void eventIsFixedLayout(boolean isFixed) {
        this.isFixed = isFixed;
        mContainerReaderView.setFixedLayout(isFixed);
    }

    /**
     * Notify if medi is playing
     *
     * @param isPlaying == playing
     */
    @Override
    public void eventIsMediaPlaying(boolean isPlaying) {
        mContainerReaderView.provideMediaPlayerView().setIsMediaPlaying(isPlaying);
    }

    /**
     * Notify when navigation ends and current page is ready
     */
    @Override
    public void eventReadiumEndNavigation() {
        mContainerReaderView.notifyContainerItemIsReady();
    }

    /**
     * Provides page elements for TTS
     *
     * @param readerElements == elements
     */
    @Override
    public void providerReadiumElements(List<ReaderElements> readerElements) {
        this.mVisibleElements = readerElements;
        mContainerReaderView.notifyReaderElements(readerElements);
    }

    /**
     * Provider for readium locale lang
     *
     * @param locale == language
     */
    @Override
    public void providerReaderLocale(String locale) {
        mContainerReaderView.notifyLocale(locale);
    }


    /**
     * Handle request resources for readium. Will differenciate if readium is trying to load the next page or
     * the user has request to jump to another streami not finished (CloudReader)
     *
     * @param url of the resource request
     */
    public void handleRequestResource(String url) {
        File fileResource = new File(url.replace("file:///", ""));
        // Only files that are missing and that the reader presenter asks for trigger loading.
        // Removing the cache-book directory prefix leaves an href relative to the book root.
        if (!fileResource.exists() && mReaderPresenter.needRequestFileResource(fileResource)) {
            /**
             * UserPageNavigation will request resources of the next stream
             * not available in CloudReader. We will handle resources of the next
             * stream request and download to continue reading in the next page
             */
            // To start navigating between streams
            processCacheBookResourceAndNavigate(fileResource.getAbsolutePath().replace(App.getApplicationLocationCacheBook() + File.separator, ""));
        }
    }

    /**
     * Prefetches the spine item after href so the next page turn finds it cached. An empty result
     * means there is no next item.
     */
    private void handleNextSpineItemByHref(String href) {
        String nextHref = mReaderPresenter.getNextHrefByHref(href);
        if (!nextHref.isEmpty()) {
            // Cache lookups expect a path that starts with a separator.
            nextHref = nextHref.startsWith("/") ? nextHref : File.separator + nextHref;
            if (Utils.findFileFromCacheBookDirectory(nextHref) == null) {
                mReaderPresenter.processCacheBookResource(nextHref);
            }
        }
    }


    private void handleNavigateToSpineItemHref(String href) {
        BookStream nextStream = mReaderPresenter.getStreamBookByHref(href);
        if (nextStream != null) {
            Log.d(getClass().getName(), "Handle New ContentStream : " + href);
            processCacheBookResourceAndNavigate(href);
        }
    }

    /**
     * Get if a resource navigation is being handle
     *
     * @return handling
     */
    public boolean isHandleRequestResource() {
        return isHandleResources;
    }

    /**
     * Will handle statistics
     */
    public void notifyOnResume() {
        mStatisticsPresenter.restoreCurrentEvent();
    }

    /**
     * Will handle statistics
     */
    public void notifyOnPause() {
        mStatisticsPresenter.pauseCurrentEvent(true);
    }

    /**
     * Handle event when the page has change. Will be launch on CloudReader pagination change
     *
     * @param idref               idref of the page
     * @param cfi                 current cfi
     * @param href                spine item href
     * @param spineIndex          spine item id
     * @param spineItemPageIndex  spin item page index
     * @param spineItemPageCountu total number of spine item of content file
     */
    @Override
    public void onPaginationChangeEvent(String idref, String cfi, String href, String spineIndex, String spineItemPageIndex, String spineItemPageCountu) {
        // When isFirstTime is set, the first pagination event only clears it and records nothing.
        if (isFirstTime) {
            isFirstTime = false;
        } else {
            synchronized (this) {
                mReadiumPageInfo.setIdRef(idref);
                mReadiumPageInfo.setCfiRef(cfi);
                mReadiumPageInfo.setHref(href);
                // Readium sends the numbers as strings, and parseInt throws NumberFormatException on
                // anything non-numeric.
                mReadiumPageInfo.setSpineItemIndex(Integer.parseInt(spineIndex));
                mReadiumPageInfo.setSpineItemPageIndex(Integer.parseInt(spineItemPageIndex));
                mReadiumPageInfo.setSpineItemPageCount(Integer.parseInt(spineItemPageCountu));
            }

            // Each pagination event starts its own thread. The threads and the next event take the
            // same lock, so they run one at a time on a consistent mReadiumPageInfo.
            Thread itemPagination = new Thread(() -> { synchronized (this) {
                if (isPendingNavigation()) {
                    // Turns the pending fraction into a page of the current spine item, e.g. 0.5 ×
                    // 20 pages = page 10. The first event after a jump requests that page and
                    // remembers it. The next event computes the same index, which ends the pending
                    // state, and only then is the position recorded.
                    int newIndex = (int) (this.pendingPercentNavigation * mReadiumPageInfo.getSpineItemPageCount());
                    if (newIndex != pendingIndexNavigation) {
                        this.pendingIndexNavigation = newIndex;
                        mContainerReaderView.navigateToSpineItemPageIndex(mReadiumPageInfo.getIdRef(), newIndex);
                        // Skips saving last reading, statistics and progress for the intermediate
                        // page shown before the target page is reached.
                        return;
                    } else {
                        this.pendingIndexNavigation = -1;
                        this.pendingPercentNavigation = -1;
                    }
                }

                updateLastReading(mReadiumPageInfo);
                mStatisticsPresenter.handleOnPaginationEvent(mReaderPresenter.getLoanId(), mReaderPresenter.getResourceId(), mReadiumPageInfo);

                handleBookmarkAtCurrentPage();
                refreshPage();

                if (!isDownloadCompleted)
                    handleNextSpineItemByHref(mReadiumPageInfo.getHref());

                updateReadiumPageProgress(mReadiumPageInfo);
            }});
            itemPagination.start();
        }
    }

    /**
     * Get if handling a pending navigation
     */
    public boolean isPendingNavigation() {
        return pendingPercentNavigation >= 0.0;
    }

    /**
     * Notify that readium has start loading
     */
    @Override
    public void eventReadiumStartLoading() {
        mContainerReaderView.showLoadingView();
    }

    /**
     * Notify that readium has end loading
     */
    @Override
    public void eventReadiumEndLoading() {
        // On the first load, a saved position with progress above 0 is opened. Returning leaves
        // the ready notification to the load that navigation triggers.
        if (isFirstTime) {
            LastReading bookLastReading = mLibraryInteract.getLastReading(mBookId);
            if (bookLastReading != null && bookLastReading.getProgress() > 0) {
                mContainerReaderView.navigateToContentCfi(bookLastReading.getHref(), bookLastReading.getContentCfi());
                return;
            }
        }
        // Percentage navigation and stream downloads report readiness themselves once they finish.
        if (pendingPercentNavigation < 0 && !isHandleResources) {
            mContainerReaderView.notifyContainerItemIsReady();
        }
    }

    /**
     * Verify and handle bookmark mark icon visibility
     */
    private void handleBookmarkAtCurrentPage() {
        // A bookmark counts when it falls in the current idref between the first and last visible
        // cfi.
        boolean hasBookmarkAtCurrentPage = mReadiumInteract.hasCurrentPageBoomark(mBookId, mReadiumPageInfo.getIdRef(), mReadiumPageInfo.getFirstVisibleCfi(), mReadiumPageInfo.getLastVisibleCfi());
        if (hasBookmarkAtCurrentPage)
            mContainerReaderView.showBookmark();
        else
            mContainerReaderView.hideBookmark();
    }

    /**
     * Handle adding new hightlight event from AddAnnotation view
     *
     * @param selectedHighlightColor type of highlight color
     */
    @Override
    public void addSelectionHighlight(READER_HIGHLIGHT selectedHighlightColor) {
        AppFirebaseAnalytics.getInstance().logFirebaseEvent("reader_insert_annotations");
        // No selected highlight means the selection becomes a new highlight; otherwise the
        // existing one is recolored. The id is cleared afterwards, so the next selection counts as
        // new.
        if (selectedHighlightId.isEmpty())
            mContainerReaderView.addSelectionHighlight(selectedHighlightColor, "");
        else
            mContainerReaderView.updateSelectionHighlight(selectedHighlightId, selectedHighlightColor, null);
        selectedHighlightId = "";
    }

    /**
     * Notify edit note from existing
     * annotation
     */
    @Override
    public void showEditNoteFromAnnotation() {
        mContainerReaderView.showFloatingEditNote(
                mReadiumInteract.getNoteTextFromAnnotation(mBookId,
                        selectedHighlightId));
    }

    /**
     * Handle edit note view after touch on hightlight
     * created previously
     *
     * @param note added by user
     */
    @Override
    public void handleEditNote(String note) {
        AppFirebaseAnalytics.getInstance().logFirebaseEvent("reader_save_annotations");
        // A note written without a selected highlight creates a yellow highlight carrying it.
        if (selectedHighlightId.isEmpty()) {
            mContainerReaderView.addSelectionHighlight(READER_HIGHLIGHT.HIGHLIGHT_YELLOW, note);
        } else {
            mReadiumInteract.updateSelectionNote(mBookId, selectedHighlightId, note);
        }
    }

    /**
     * Remove hightlight and redrawn dom elements on reader web view
     */
    @Override
    public void removeSelectionHighlight() {
        if (!selectedHighlightId.isEmpty())
            mContainerReaderView.removeHighlight(selectedHighlightId);

        selectedHighlightId = "";
    }

    /**
     * Handle annotation from AddAnnotation view
     *
     * @param type      of the selected annotation
     * @param highlight on/off
     * @param edittext  on, off
     * @param notetext  note added by user
     */
    @Override
    public void handleAnnotation(String type, boolean highlight, boolean edittext, String notetext) {
        mReadiumInteract.handleAnnotation(mBookId, mReadiumPageInfo.getIdRef(), type, highlight, edittext, notetext);
        refreshPage();
    }

    /**
     * Notify when AddAnnotation view is dismissed
     */
    @Override
    public void notifyDismissAddAnnotationView() {
        selectedHighlightId = "";
    }

    /**
     * Handle when annotation should be refreshed and drawn on readium web view
     */
    private void refreshPage() {
        Log.d(getClass().getName(), "refreshPage");
        // Cleared first so annotations drawn earlier are not drawn twice.
        mContainerReaderView.clearAllAnnotations();
        mContainerReaderView.addAnnotationsToReadium(mReadiumInteract.retrieveAnnotations(mReaderPresenter.getResourceId(), mReadiumPageInfo.getIdRef()));
    }

    /**
     * Update last reading from readiumPageInfo data. These data is collect
     * by pagination change tha will be launch when a page is navigate
     *
     * @param readiumPageInfo to update
     */
    private void updateLastReading(ReadiumPageInfo readiumPageInfo) {
        LastReading bookLastReading = new LastReading();
        bookLastReading.setBookId(mBookId);
        bookLastReading.setContentCfi(readiumPageInfo.getFirstVisibleCfi());
        bookLastReading.setDateLastRead(System.currentTimeMillis());
        // The idref, not the spine href, is saved as href. getLoadingUrl and
        // eventReadiumEndLoading read it back as the idref to open.
        bookLastReading.setHref(readiumPageInfo.getIdRef());
        bookLastReading.setProgress(getProgressFromPageInfo(readiumPageInfo));
        // The second argument is true only when the first visible cfi differs from the one saved
        // last time. mFirstVisibleCfi is updated afterwards, so the next call compares against
        // this page.
        mLibraryInteract.addLastReading(bookLastReading, !mFirstVisibleCfi.equalsIgnoreCase(mReadiumPageInfo.getFirstVisibleCfi()));
        mFirstVisibleCfi = mReadiumPageInfo.getFirstVisibleCfi();
    }

    /**
     * Remove bookmark at current selected positino
     */
    public void removeBookmarkAtCurrentPage() {
        mReadiumInteract.removeBookmark(mBookId,
                mReadiumPageInfo.getIdRef(),
                mReadiumPageInfo.getFirstVisibleCfi(),
                mReadiumPageInfo.getLastVisibleCfi());
    }

    /**
     * Create bookmark at current page
     */
    public void createBookmarkAtCurrentPage() {
        AppFirebaseAnalytics.getInstance().logFirebaseEvent("reader_insert_bookmark");
        mReadiumInteract.createBookmark(mBookId,
                mReadiumPageInfo.getFirstVisibleCfi(),
                mReadiumPageInfo.getIdRef());
    }

    /**
     * Get selected text from url request by readium at end text selection
     * @param url request url of the selected text
     */
    public void requestSelectedTextContent(String url) {
        mSelectTextPresenter.requestSelectedTextContent(url);
    }

    /**
     * Navigate to last position cfi + href
     */
    public void navigateToCurrentPosition() {
        mContainerReaderView.navigateToContentCfi(mReadiumPageInfo.getIdRef(), mReadiumPageInfo.getFirstVisibleCfi());
    }

    /**
     * Get loading url for readium reader. Will load last position if can be obtained
     * @return readium url reader with params
     */
    public String getLoadingUrl() {
        LastReading bookLastReading = mLibraryInteract.getLastReading(mBookId);
        String url = "";
        // Both idref and cfi must be non-empty to build the goto URL. Otherwise the book opens
        // through loadBook without a start position.
        if (bookLastReading != null && !bookLastReading.getHref().isEmpty() && !bookLastReading.getContentCfi().isEmpty())
            url = String.format(loadBookWithCfi, bookLastReading.getHref(), bookLastReading.getContentCfi());

        return url.isEmpty() ? loadBook : url;
    }

    /**
     * Get progress value fom page info
     * @param readiumPageInfo info about current book position
     *
     * return percentage book progress in the reader, 0 if the stream is not found
     */
    private double getProgressFromPageInfo(ReadiumPageInfo readiumPageInfo) {
        double sum = 0;
        for (BookStream bookStream : mReaderPresenter.getTableOfStreams()) {
            if (bookStream != null) {
                if (bookStream.getHref().equalsIgnoreCase(readiumPageInfo.getHref())) {
                    // pct over total
                    double currentProgress = bookStream.getPctOverTotal() * ((double) readiumPageInfo.getSpineItemPageIndex() / (double) readiumPageInfo.getSpineItemPageCount());
                    return (sum + currentProgress) * 100;
                } else {
                    // pct over total
                    sum += bookStream.getPctOverTotal();
                }
            }
        }
        // No stream matched the page's href (case-insensitive), so the progress recorded is 0.
        return 0;
    }

    /**
     * Notify when ending user selection on readium web view
     */
    @Override
    public void notifyFinishSelection() {
        selectionLeft = -1;
        selectionTop = -1;
    }

    /**
     * Update readium progress with page info
     * @param readiumPageInfo info about the readium pagination changed
     */
    private void updateReadiumPageProgress(ReadiumPageInfo readiumPageInfo) {
        double sum = 0;
        for (BookStream bookStream : mContainerReaderView.getContentProvider().getBookStreams()) {
            if (bookStream != null) {
                if (bookStream.getHref() != null && bookStream.getHref().equalsIgnoreCase(readiumPageInfo.getHref())) {
                    // pct over total
                    double pctOverTotal = bookStream.getPctOverTotal() * ((double) readiumPageInfo.getSpineItemPageIndex() / (double) readiumPageInfo.getSpineItemPageCount());
                    mContainerReaderView.updateNavigationProgress(readiumPageInfo.getSpineItemPageIndex(),
                            readiumPageInfo.getSpineItemPageCount(),
                            (int) ((sum + pctOverTotal) * 100));
                    return;
                } else {
                    // pct over total
                    sum += bookStream.getPctOverTotal();
                }
            }
        }
    }


    /**
     * Navigate to position
     * @param currentPosition to navigate
     */
    public void navigateToProgressPosition(double currentPosition) {
        double totalPct = 0;
        for (int i = 0; i < mContainerReaderView.getContentProvider().getBookStreams().size(); i++) {
            BookStream bookStream = mContainerReaderView.getContentProvider().getBookStreams().get(i);
            if (bookStream != null) {
                // The last non-null stream always takes the position, so values beyond the summed
                // shares land in it. Null streams are skipped, and nothing happens when there are
                // no streams.
                if (i == mContainerReaderView.getContentProvider().getBookStreams().size() - 1
                        || currentPosition <= bookStream.getPctOverTotal() + totalPct) {
                    // The position is split into the stream that holds it plus a fraction inside
                    // that stream. Example with shares 0.2, 0.3 and 0.5 and position 0.35: the
                    // first stream is passed (total 0.2), the second holds it, and (0.35 − 0.2) /
                    // 0.3 = 0.5.
                    this.pendingPercentNavigation = (currentPosition - totalPct) / bookStream.getPctOverTotal();
                    // The fraction is kept below 1 so that fraction × page count always stays
                    // below the page count.
                    this.pendingPercentNavigation = this.pendingPercentNavigation >=1.0 ? 0.9999999 : this.pendingPercentNavigation;
                    // pendingPercentNavigation is set before navigating, so the pagination event
                    // that follows finds it.
                    mContainerReaderView.navigateToContentCfi(bookStream.getStreamId(), bookStream.getHref());
                    return;
                } else {
                    totalPct += bookStream.getPctOverTotal();
                }
            }
        }
    }


    /**
     * Process an user request resource for readium with href
     * @param href cleaned href
     */
    private void processCacheBookResourceAndNavigate(String href) {
        Log.d(getClass().getName(), "processCacheBookResourceAndNavigate " + href);
        // Hrefs that belong to no stream are plain resources copied into the cache. Stream hrefs
        // need their downloaded package.
        BookStream streamNavigating = mReaderPresenter.getStreamBookByHref(href);
        if (streamNavigating == null){
            mContainerReaderView.getContentProvider().copyFileToCacheFolder(new File(App.getApplicationLocationCacheBook() + File.separator + href));
        }else{
            String streamId = streamNavigating.getStreamId();
            File downloadResourcesFile = mLibraryInteract.isStreamBookAlreadyDownloaded(mBookId, streamId);
            // A download that opens as a zip is unpacked for href, which also ends any download in
            // progress.
            if (checkDownloadIsEpub(downloadResourcesFile)) {
                mContainerReaderView.getContentProvider().processResourceFromBookStream(downloadResourcesFile.getAbsolutePath(), href);
                isHandleResources = false;
            } else if (!isHandleResources){
                // Set before the request, so resource requests that arrive while downloading do
                // not start a second download.
                isHandleResources = true;
                mContainerReaderView.showSnackMessage(String.format(App.getContext().getString(R.string.STRING_READER_LOADING_CHAPTER), getTitleFromTableOfContents(streamId)));
                mLibraryInteract.getResourcesBookFromBookIdAndHref(mBookId, streamId, new LibraryInteract.onDownloadBookListener() {
                    @Override
                    public void onProgressUpdated(Download download) {
                        mContainerReaderView.updateCircularProgress(download.getProgress());
                    }

                    @Override
                    public void onError(String error) {
                        pendingStreamDownload.add(streamNavigating);
                        mContainerReaderView.showErrorDownloadingResources(App
                                .getStringFromResource(R.string.STRING_ERROR_MESSAGE_DIALOG_DOWNLOAD_STREAMING_RESOURCE));
                        // loadBook touches the view, so it is posted to the UI thread.
                        App.getAppCompatActivity().runOnUiThread(() -> {
                            // Cleared so the reload is not redirected to the target that failed to
                            // download.
                            pendingPercentNavigation = -1;
                            mContainerReaderView.loadBook();
                            isHandleResources = false;
                        });
                    }

                    @Override
                    public void onSuccess(String streamId) {
                        // Retries the same href. The stream's file now exists and is processed in
                        // the first branch.
                        processCacheBookResourceAndNavigate(href);
                    }


                });
            }
        }
    }

    /**
     * Get navigation stram data from readium href clean
     * @param href of the readium request resource
     * @return NavigationPaginationInfo of the stream info
     */
    private NavigationPaginationInfo getNavigationInfoFromHref(String href) {
        for (NavigationPaginationInfo info : mReaderPresenter.getTableOfContents()) {
            if (info.getHref().contains(href))
                return info;
        }
        return null;

    }

    /**
     * Get title stream from table of contents
     * @param streamId id of the stream
     * @return title of the stream
     */
    private String getTitleFromTableOfContents(String streamId) {
        for (NavigationPaginationInfo info : mReaderPresenter.getTableOfContents()) {
            // The idref is matched case-insensitively. When nothing matches, the loading message
            // shows an empty title.
            if (info.getIdref().equalsIgnoreCase(streamId))
                return info.getTitle();
        }
        return "";
    }

    /**
     * Whether a downnloaded file is epub file or not
     * @param epubFile downloaded file to check
     * @return true if is a epub else return false
     */
    private boolean checkDownloadIsEpub(File epubFile) {
        try {
            if (epubFile != null && epubFile.exists()) {
                // Opening the file as a ZipFile is the check. A null or missing file, or any
                // IOException, gives false.
                new ZipFile(epubFile.getAbsoluteFile()).close();
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Get the latest page elements
     *
     * @return visible reader elements
     */
    public List<ReaderElements> getReadiumElements() {
        return mVisibleElements;
    }


}
