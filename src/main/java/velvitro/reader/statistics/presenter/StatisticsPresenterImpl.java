/*
 * Turns reader activity into reading-statistics events. EPUB pagination (Readium page info), PDF
 * page numbers and audio chapter progress each open an event with a post, then update it with puts
 * that carry the stored event's id. Each handler keys on the last stored event for the checkout,
 * so a missing stored event always restarts with a fresh post. Most EPUB and PDF sends re-arm a
 * one-shot timer, and when it fires without being replaced the session is closed through
 * handleCloseEvent. The last checkout and content ids live in static fields, so pause and restore
 * can replay the saved page later.
 */
package velvitro.reader.statistics.presenter;

import android.util.Log;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import velvitro.reader.library.model.LibraryInteractImpl;
import velvitro.reader.library.model.dao.BookStream;
import velvitro.reader.reader.readium.presenter.model.ReadiumPageInfo;
import velvitro.reader.statistics.model.StatisticsInteract;
import velvitro.reader.statistics.model.StatisticsInteractImpl;
import velvitro.reader.statistics.model.dao.StatisticsEventReader;
import velvitro.reader.statistics.model.dao.StatisticsTotalReader;
import velvitro.reader.statistics.model.network.request.StatisticsEventAudioRequest;
import velvitro.reader.statistics.model.network.request.StatisticsEventReaderRequest;
import velvitro.reader.statistics.view.StatisticsView;
import velvitro.reader.utils.AppStates;

public class StatisticsPresenterImpl {

    /**
     * Receives the refresh callbacks. It stays null with the no-argument constructor, so
     * requestTotalStatisticsReader needs the one-argument form.
     */
    private StatisticsView view;

    private final StatisticsInteractImpl mStatisticsInteractImpl;
    private final LibraryInteractImpl mLibraryInteract;
    /**
     * Baseline page of the current EPUB run. Progress for page counts is measured from here, and
     * null means no run is open.
     */
    private ReadiumPageInfo mStartReadiumPageInfo;
    /**
     * Most recent page accepted as consecutive; isNextReadiumPage compares the page index against
     * it.
     */
    private ReadiumPageInfo mLastReadiumPageInfo;
    /**
     * Copy saved by pauseCurrentEvent and replayed by restoreCurrentEvent.
     */
    private ReadiumPageInfo mRestoreReadiumPageInfo;
    /**
     * Pages already recorded in the stored event when the current baseline was set; new estimates
     * are added on top of this.
     */
    private int mTotalPagesReading = 0;
    /**
     * Set after a jump, so the next EPUB pagination event sends an update even if it is not
     * adjacent.
     */
    private boolean isPendingNavigation = false;
    private Timer mTimer = new Timer();

    /**
     * When both PDF fields are -1 there is no PDF run; otherwise they hold the first and last
     * pages of the current consecutive stretch.
     */
    private int mEndPdfPage = -1;
    private int mStartPdfPage = -1;

    /**
     * Static, so every instance shares these ids; restore and the timer task read the ids from the
     * last handled event.
     */
    private static String loanId;
    private static String resourceId;

    /**
     * Minimum gap in milliseconds between same-chapter audio updates.
     */
    private static long TIME_SEND_EVENT_FINDAWAY = 45000;

    private String chapterAudio = null;
    private double lastProgress = 0d;
    /**
     * Time of the last throttled audio put; starting at 0 lets the first same-chapter call send at
     * once.
     */
    private long lastPostSync = 0;
    private boolean needSync;
    /**
     * Delay in milliseconds (ten seconds) before the timer closes an idle session.
     */
    private static long TIME_BETWEEN_REQUEST = 10000;

    public StatisticsPresenterImpl() {
        mStatisticsInteractImpl = new StatisticsInteractImpl();
        mLibraryInteract = new LibraryInteractImpl();
    }

    public StatisticsPresenterImpl(StatisticsView mStatisticsView) {
        this();
        this.view = mStatisticsView;
        // Flushes stored unsent reader events as soon as a view is attached.
        this.handlePendingEvents();
    }

    /**
     * Both callbacks only refresh the view; the result itself is not passed on here.
     */
    public void requestTotalStatisticsReader(){
        mStatisticsInteractImpl.requestTotalStatistics(new StatisticsInteract.OnStatisticsListener() {
            @Override
            public void onError(String error) {
                view.refreshStatisticsValuesView();
            }

            @Override
            public void onSuccess(StatisticsTotalReader totalStatisticsReader) {
                view.refreshStatisticsValuesView();
            }
        });
    }

    public StatisticsTotalReader requestStatisticsFromUser() {
        return mStatisticsInteractImpl.getStatisticsFromUser();
    }


    /**
     * Converts a page position into a percentage of the whole book. The shares of streams before
     * the matching href are summed, then the matching stream adds its share scaled by the page
     * fraction. Example: shares 0.2, 0.3 and 0.5, with the page in the second stream at page index
     * 2 of 4, give (0.2 + 0.3 × 0.5) × 100 = 35. Returns 0 when no stream href matches.
     */
    private double getProgressFromPageInfo(String contentId, ReadiumPageInfo readiumPageInfo) {
        double pct = 0;
        for (BookStream bookStream : mLibraryInteract.getStreamBooks(contentId)) {
            if (!bookStream.getHref().equalsIgnoreCase(readiumPageInfo.getHref())) {
                pct += bookStream.getPctOverTotal();
            } else {
                double partialPct = bookStream.getPctOverTotal() * ((double) readiumPageInfo.getSpineItemPageIndex() / readiumPageInfo.getSpineItemPageCount());
                return (pct + partialPct) * 100f;
            }
        }
        return 0f;
    }

    // Estimates pages assuming 2048 bytes of stream per page
    private int getPagesFromProgress(String contentId, double progress) {
        int totalPages = 0;
        for (BookStream bookStream : mLibraryInteract.getStreamBooks(contentId)) {
            // Each stream's size is truncated separately, e.g. 10240 and 5000 bytes give 5 + 2 = 7
            // pages.
            totalPages += (int) (bookStream.getStreamSize() / 2048);
        }
        // Rounds up, so 35 % of 7 pages (2.45) counts as 3; negative progress from reading
        // backwards rounds toward zero.
        return (int) Math.ceil((progress * totalPages) / 100f);
    }

    public synchronized void handleOnPaginationEvent(String checkoutId, String contentId, ReadiumPageInfo readiumPageInfo) {
        // Rejects unusable positions. A positive page count is required because
        // getProgressFromPageInfo divides by it, and the CFI may arrive as the literal text null.
        if (checkoutId != null && !checkoutId.isEmpty() && readiumPageInfo != null && readiumPageInfo.getSpineItemPageIndex() >= 0
                && readiumPageInfo.getSpineItemPageCount() > 0 && readiumPageInfo.getFirstVisibleCfi() != null && !readiumPageInfo.getFirstVisibleCfi().equalsIgnoreCase("null")) {

            loanId = checkoutId;
            resourceId = contentId;

            StatisticsEventReader statisticsEventReader = mStatisticsInteractImpl.getLastStatisticsEventReader(checkoutId);
            // No baseline or no stored event: start a new event at 0 pages from this page.
            if (mStartReadiumPageInfo == null || statisticsEventReader == null) {
                mStartReadiumPageInfo = readiumPageInfo.getCopy();
                mLastReadiumPageInfo = readiumPageInfo.getCopy();
                StatisticsEventReaderRequest request = new StatisticsEventReaderRequest();
                request.setCheckoutId(checkoutId);
                request.setReadingPercentage(mLibraryInteract.getLastReading(contentId).getProgress());
                request.setPages(0);
                mStatisticsInteractImpl.postReaderEvent(request);
                launchRequestAfter5Min();
            } else {
                // Same spine item as the baseline and one page past the last one: update with
                // pages estimated from progress since the baseline.
                if (isNextReadiumPage(readiumPageInfo)) {
                    StatisticsEventReaderRequest request = new StatisticsEventReaderRequest();
                    request.setCheckoutId(checkoutId);
                    request.setId(statisticsEventReader.getId());
                    request.setReadingPercentage(mLibraryInteract.getLastReading(contentId).getProgress());

                    // Progress difference between the current page and the baseline, e.g. 35 − 30
                    // = 5 percent.
                    double readProgress = getProgressFromPageInfo(contentId, readiumPageInfo) - getProgressFromPageInfo(contentId, mStartReadiumPageInfo);
                    int pages = getPagesFromProgress(contentId, readProgress);
                    request.setPages(mTotalPagesReading + pages);
                    mLastReadiumPageInfo = readiumPageInfo.getCopy();
                    mStatisticsInteractImpl.putReaderEvent(request);
                    launchRequestAfter5Min();
                } else if (isNextReadiumChapter(readiumPageInfo) || isPendingNavigation) {
                    isPendingNavigation = false;
                    mTotalPagesReading = (int) statisticsEventReader.getPages();
                    mStartReadiumPageInfo = readiumPageInfo.getCopy();
                    mLastReadiumPageInfo = readiumPageInfo.getCopy();

                    StatisticsEventReaderRequest request = new StatisticsEventReaderRequest();
                    request.setCheckoutId(checkoutId);
                    request.setId(statisticsEventReader.getId());
                    request.setReadingPercentage(mLibraryInteract.getLastReading(contentId).getProgress());
                    request.setPages(mTotalPagesReading);
                    mLastReadiumPageInfo = readiumPageInfo.getCopy();
                    mStatisticsInteractImpl.putReaderEvent(request);
                    launchRequestAfter5Min();
                } else {
                    mStartReadiumPageInfo = readiumPageInfo.getCopy();
                    mLastReadiumPageInfo = readiumPageInfo.getCopy();
                    mTotalPagesReading = (int) statisticsEventReader.getPages();
                    isPendingNavigation = true;
                }
            }
        }
    }

    /**
     * PDF variant keyed on page numbers; progress is passed in rather than derived.
     */
    public void handleOnPaginationEvent(String checkoutId, String contentId, int pageNumber, double progress) {
        if (!checkoutId.isEmpty() && !contentId.isEmpty()) {

            loanId = checkoutId;
            resourceId = contentId;

            StatisticsEventReader statisticsEventReader = mStatisticsInteractImpl.getLastStatisticsEventReader(loanId);
            if (mStartPdfPage < 0 || statisticsEventReader == null) {
                mStartPdfPage = pageNumber;
                mEndPdfPage = pageNumber;
                StatisticsEventReaderRequest request = new StatisticsEventReaderRequest();
                request.setCheckoutId(loanId);
                request.setReadingPercentage(progress);
                request.setPages(0);
                mStatisticsInteractImpl.postReaderEvent(request);
                launchRequestAfter5Min();
            } else {
                // Consecutive page: sends the stretch length before extending it. For example,
                // start 10, end 12 and page 13 send 2, then end becomes 13.
                if (mEndPdfPage == pageNumber - 1) {
                    StatisticsEventReaderRequest request = new StatisticsEventReaderRequest();
                    request.setCheckoutId(loanId);
                    request.setId(statisticsEventReader.getId());
                    request.setReadingPercentage(progress);
                    request.setPages(mEndPdfPage - mStartPdfPage);
                    mEndPdfPage = pageNumber;
                    mStatisticsInteractImpl.putReaderEvent(request);
                    launchRequestAfter5Min();
                } else {
                    // Non-consecutive page: resends the stored total, clears the run and recurses
                    // once. The cleared start forces the recursive call into the new-event branch.
                    mTotalPagesReading = (int) statisticsEventReader.getPages();
                    mStartPdfPage = -1;
                    mEndPdfPage = -1;


                    StatisticsEventReaderRequest request = new StatisticsEventReaderRequest();
                    request.setCheckoutId(loanId);
                    request.setId(statisticsEventReader.getId());
                    request.setReadingPercentage(progress);
                    request.setPages(mTotalPagesReading);
                    mStatisticsInteractImpl.putReaderEvent(request);

                    handleOnPaginationEvent(checkoutId, contentId, pageNumber, progress);
                }


            }
        }
    }

    /**
     * Audio events are throttled per chapter and do not arm the close timer.
     */
    public void handleOnAudioEvent(String checkoutId, String contentId, String idChapter, double progress) {
        if (!checkoutId.isEmpty() && !contentId.isEmpty()) {

            loanId = checkoutId;
            resourceId = contentId;

            StatisticsEventReader statisticsEventReader = mStatisticsInteractImpl.getLastStatisticsEventReader(checkoutId);
            // No current chapter or no stored event: post a new event for this chapter at 0 pages.
            if (chapterAudio == null || statisticsEventReader == null) {
                chapterAudio = idChapter;
                lastProgress = progress;
                StatisticsEventAudioRequest request = new StatisticsEventAudioRequest();
                request.setCheckoutId(checkoutId);
                request.setReadingPercentage(progress);
                request.setPages(0);
                request.setChapter(idChapter);
                mStatisticsInteractImpl.postAudioEvent(request);

            } else {

                if (chapterAudio.equalsIgnoreCase(idChapter)) {
                    // Sends at most one update per TIME_SEND_EVENT_FINDAWAY window; calls inside
                    // the window are dropped, not queued.
                    needSync = System.currentTimeMillis() > lastPostSync + TIME_SEND_EVENT_FINDAWAY;
                    if (needSync) {
                        lastPostSync = System.currentTimeMillis();
                        lastProgress = progress;
                        StatisticsEventAudioRequest request = new StatisticsEventAudioRequest();
                        request.setCheckoutId(checkoutId);
                        request.setId(statisticsEventReader.getId());
                        request.setReadingPercentage(progress);
                        request.setChapter(idChapter);
                        mStatisticsInteractImpl.putAudioEvent(request);
                    }
                } else {
                    /// send for last chapter finalized
                    StatisticsEventAudioRequest request1 = new StatisticsEventAudioRequest();
                    request1.setCheckoutId(checkoutId);
                    request1.setId(statisticsEventReader.getId());
                    request1.setReadingPercentage(lastProgress);
                    request1.setChapter(chapterAudio);
                    mStatisticsInteractImpl.putAudioEvent(request1);
                    // Clearing the chapter makes the next call post a new event; this call's own
                    // chapter and progress are not sent.
                    chapterAudio=null;
                }

            }

        }
    }


    /**
     * Compares the spine item with the baseline, but the page index with the last accepted page.
     */
    private boolean isNextReadiumPage(ReadiumPageInfo readiumPageInfo) {
        return (mStartReadiumPageInfo.getSpineItemIndex() == readiumPageInfo.getSpineItemIndex() &&
                readiumPageInfo.getSpineItemPageIndex() == mLastReadiumPageInfo.getSpineItemPageIndex() + 1);
    }

    private boolean isNextReadiumChapter(ReadiumPageInfo readiumPageInfo) {
        return (mStartReadiumPageInfo.getSpineItemIndex() + 1 == readiumPageInfo.getSpineItemIndex());
    }

    /**
     * Clears only the EPUB state and cancels the timer; PDF and audio fields are left as they are.
     * The stored event is closed only if one exists.
     */
    private synchronized void handleCloseEvent(String loanId) {
        Log.d(getClass().getName(), "-------  handleCloseEvent  -------");
        mLastReadiumPageInfo = null;
        mStartReadiumPageInfo = null;
        mTotalPagesReading = 0;

        mTimer.cancel();
        StatisticsEventReader statisticsEventReader = mStatisticsInteractImpl.getLastStatisticsEventReader(loanId);
        if (statisticsEventReader != null) {
            mStatisticsInteractImpl.closeStatisticsEvent(statisticsEventReader);
        }
    }

    /**
     * Replays the saved page with the static ids. After a close, the start branch posts a new
     * event; with nothing saved, the null page fails the guard and nothing happens.
     */
    public void restoreCurrentEvent() {
        handleOnPaginationEvent(loanId, resourceId, mRestoreReadiumPageInfo);
    }

    public synchronized void pauseCurrentEvent(boolean sendEvent) {
        // Prefers the last accepted page and falls back to the baseline.
        mRestoreReadiumPageInfo = (mLastReadiumPageInfo == null ? (mStartReadiumPageInfo != null ? mStartReadiumPageInfo.getCopy() : null) : mLastReadiumPageInfo.getCopy());
        if (sendEvent) {
            closeCurrentEvent();
        }
    }

    private void closeCurrentEvent() {
        handleCloseEvent(loanId);
    }

    /**
     * Only runs while a user is logged in.
     */
    public void handlePendingEvents() {
        if(AppStates.sharedAppStates().hasUserLogged()) {
            mStatisticsInteractImpl.postPendingReaderEvents();
        }
    }

    public void handleSendEvents() {
        if(AppStates.sharedAppStates().hasUserLogged()) {
            mStatisticsInteractImpl.postEventsFindAway();
        }

    }


    /**
     * Replaces the timer rather than rescheduling it, since a cancelled Timer cannot accept new
     * tasks.
     */
    private synchronized void launchRequestAfter5Min() {
        Log.d(getClass().getName(), "-------  launchRequestAfter5Min  -------");
        mTimer.cancel();
        final Timer timer = new Timer();
        mTimer = timer;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (StatisticsPresenterImpl.this) {
                    // A task that started before being replaced sees a different mTimer and does
                    // nothing, so only the newest timer closes the session.
                    if (timer == mTimer) {
                        // Uses the static loanId that is current when the task runs.
                        handleCloseEvent(loanId);
                    }
                }
            }
        }, new Date(System.currentTimeMillis() + TIME_BETWEEN_REQUEST));
    }

}
