/*
 * Keeps the library screen's list of loans in step with local storage, the server and the download
 * manager, and turns taps into opening, streaming, downloading, returning, renewing or deleting a
 * loan. The shared state is mLoanList, whose positions are the adapter positions passed to every
 * notify call and view holder lookup, so each update first finds a loan by id and then tells the
 * view about that index. Server syncing goes through requestActiveLoans, which updates or appends
 * rows one loan at a time and then replays any stored download request. Download progress and
 * results come back through the LibraryDownloadPresenter callbacks. Deleting does its disk work on
 * a background thread and posts every list and view change back to the main looper.
 */
package velvitro.reader.library.presenter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.library.model.LibraryInteract;
import velvitro.reader.library.model.LibraryInteractImpl;
import velvitro.reader.library.model.dao.Book;
import velvitro.reader.library.model.dao.LastReading;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.library.presenter.adapter.LibraryRecyclerAdapter;
import velvitro.reader.library.presenter.adapter.LibraryViewHolderEvents;
import velvitro.reader.library.presenter.adapter.model.LibraryViewHolder;
import velvitro.reader.library.presenter.manager.LibraryDownloadManager;
import velvitro.reader.library.presenter.manager.LibraryDownloadPresenter;
import velvitro.reader.library.presenter.model.SORT_PREFERENCE;
import velvitro.reader.library.view.LibraryView;
import velvitro.reader.nubePlayer.view.intent.NubePlayerIntent;
import velvitro.reader.utils.firebase.AppFirebaseAnalytics;
import velvitro.reader.utils.network.NetworkUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Serves three callers: the view's requests through LibraryPresenter, row taps from the adapter
 * through LibraryViewHolderEvents, and download results from LibraryDownloadManager through
 * LibraryDownloadPresenter.
 */
public class LibraryPresenterImpl implements LibraryPresenter, LibraryViewHolderEvents, LibraryDownloadPresenter {

    private final LibraryInteractImpl mLibraryInteract;
    private final LibraryView mLibraryView;

    private LibraryRecyclerAdapter mLibraryRecyclerAdapter;

    /**
     * Rows shown by the adapter, in display order. requestAllLoans replaces the whole list,
     * getSortedLoans sorts it in place, and the notify helpers add or remove single entries.
     */
    private List<Loan> mLoanList = new ArrayList<>();

    /**
     * The manager is given this presenter, so its progress, failure and finish reports arrive in
     * the notify methods below.
     */
    private final LibraryDownloadManager mLibraryDownloadManager;
    /**
     * Loan id to download once active loans have been fetched; an empty string means nothing is
     * pending.
     */
    private String pendingDownloadId = "";

    /**
     * String.compareTo is case sensitive, so "Zebra" sorts before "apple". The loan's book, book
     * info and title must all be non-null.
     */
    private static Comparator<Loan> sortByTitle = (book1, book2) ->
            book1.getBook().getBookInfo().getTitle().compareTo(book2.getBook().getBookInfo().getTitle());

    private static Comparator<Loan> sortByAuthor = (book1, book2) ->
            book1.getBook().getBookInfo().getAuthor().compareTo(book2.getBook().getBookInfo().getAuthor());

    /**
     * The arguments are swapped so the newest reading comes first. A loan with no last reading
     * counts as 0 and sorts last. For example, dates 200 and 100 give Long.compare(100, 200) < 0,
     * which puts the 200 loan first.
     */
    private static Comparator<Loan> sortByLastReading = (book1, book2) -> {
        long dateBook1 = (book1.getLastReading()!=null)?book1.getLastReading().getDateLastRead():0;
        long dateBook2 = (book2.getLastReading()!=null)?book2.getLastReading().getDateLastRead():0;
        return Long.compare(dateBook2, dateBook1);
    };


    /**
     * The interact and download manager are created here and never replaced, so every method of
     * this instance shares them.
     */
    public LibraryPresenterImpl(LibraryView libraryView) {
        mLibraryView = libraryView;
        mLibraryInteract = new LibraryInteractImpl();
        mLibraryDownloadManager = new LibraryDownloadManager(this);
    }

    public void notifyOnCreateView() {
        requestAllLoans();
    }

    /**
     * Reloads the list from storage and updates the empty view, then lets the download manager
     * start downloads that the settings ask for. It sends no adapter notification;
     * onNeedRefreshDataLoans sends one straight after calling it.
     */
    private void requestAllLoans() {
        mLoanList = mLibraryInteract.getAllLoans();
        handleLoanListEmptyView();

        for(Loan mLoan : mLoanList){
            mLibraryDownloadManager.checkAutomaticallyDownloadBySettings(mLoan);
        }
    }

    /**
     * The stored preference is an int that is matched against each enum's number. A value that
     * matches none leaves the current order as it is. Collections.sort is stable, so loans with
     * equal keys keep their previous relative order.
     */
    private void loansSortedByPreferences() {
        int sortPreference = mLibraryInteract.getSortByPreferences();

        if (sortPreference == SORT_PREFERENCE.SP_TITLE.getNumVal()) {
            Collections.sort(mLoanList, sortByTitle);
        } else if (sortPreference == SORT_PREFERENCE.SP_AUTHOR.getNumVal()) {
            Collections.sort(mLoanList, sortByAuthor);
        } else if (sortPreference == SORT_PREFERENCE.SP_READ.getNumVal()) {
            Collections.sort(mLoanList, sortByLastReading);
        }

    }

    /**
     * Linear search by case-insensitive id that returns the first match or -1. The index is only
     * valid for the current order, so it must be looked up again after any sort, insert or
     * removal.
     */
    private int getLoanIndex(Loan mLoan){
        for(int i=0; i<mLoanList.size();i++){
            if(mLoanList.get(i).getId().equalsIgnoreCase(mLoan.getId())){
                return i;
            }
        }
        return -1;
    }

    /**
     * Sorts the shared field in place and returns that same list. Sorting happens only here, so
     * any index taken before this call may now point to a different loan.
     */
    public List<Loan> getSortedLoans() {
        loansSortedByPreferences();
        return mLoanList;
    }

    /************************************************************************/
    /******************************* ROW COUNT ******************************/
    /************************************************************************/

    @Override
    public int getLibraryRowsCount() {
        handleLoanListEmptyView();
        return mLoanList.size();
    }

    private void handleLoanListEmptyView() {
        if (mLoanList.size() == 0) {
            mLibraryView.showEmptyLibraryView();
        } else {
            mLibraryView.hideEmptyLibraryView();
        }
    }

    /************************************************************************/
    /****************************** NOTIFY RECYCLER *************************/
    /************************************************************************/

    @Override
    public LibraryRecyclerAdapter getLibraryRecyclerViewAdapter() {
        // The adapter is created lazily on first request, and that first creation also triggers a
        // full refresh so the view draws the current list.
        if (mLibraryRecyclerAdapter == null) {
            mLibraryRecyclerAdapter = new LibraryRecyclerAdapter(this);
            notifyLibraryListDataSetChanged();
        }
        return mLibraryRecyclerAdapter;
    }

    private void notifyLibraryListDataSetChanged() {
        Log.d(getClass().getName(),"------  notifyLibraryListDataSetChanged   ---------");
        mLibraryView.notifyDataSetChanged();
    }

    /**
     * If a loan with the same id is already listed, only its row is refreshed. Otherwise the loan
     * is appended at the end, unsorted until the next getSortedLoans, and reported as inserted.
     * For example, with three rows a new loan becomes index 3 and notifyItemInserted(3) is sent.
     * The empty view is hidden because the list now has at least one row.
     */
    private void notifyLibraryListDataSetChanged(Loan mLoan) {
        int loanAdapterId = getLoanIndex(mLoan);
        if (loanAdapterId >= 0) {
            if (mLoanList.get(loanAdapterId).getId().equalsIgnoreCase(mLoan.getId())) {
                mLibraryView.notifyItemChanged(loanAdapterId);
                Log.d(getClass().getName(),"------  notifyLibraryListDataSetChanged  "+loanAdapterId+" ---------");
            }
        }else{
            this.mLoanList.add(mLoan);
            loanAdapterId = getLoanIndex(mLoan);
            Log.d(getClass().getName(),"------  notifyLibraryListDataSetChanged Inserted  "+loanAdapterId+" ---------");
            mLibraryView.notifyItemInserted(loanAdapterId);
            mLibraryView.hideEmptyLibraryView();
        }
    }

    /**
     * A loan that is not in the list is ignored. The index is taken before removal so the view is
     * told which position disappeared.
     */
    private void notifyLibraryListDataSetRemoved(Loan mLoan) {
        int loanAdapterId = getLoanIndex(mLoan);
        if (loanAdapterId >= 0) {
            this.mLoanList.remove(loanAdapterId);
            Log.d(getClass().getName(),"------  notifyLibraryListDataSetChanged Removed  "+loanAdapterId+" ---------");

            // When the last row is removed the empty view is shown as well as the removal
            // notification.
            if(this.mLoanList.isEmpty()){
                mLibraryView.notifyItemRemoved(loanAdapterId);
                mLibraryView.showEmptyLibraryView();
            }else {
                mLibraryView.notifyItemRemoved(loanAdapterId);
            }
        }
    }

    /**
     * Sorts first so that getLoanIndex gives current positions, then refreshes reading values only
     * on rows that have a view holder, which are the ones the view can return. Calling
     * getLibraryRecyclerViewAdapter may create the adapter as a side effect.
     */
    private void notifyLibraryListDateReadingValues() {
        List<Loan> tmpLoans = getSortedLoans();
        for (Loan mLoan : tmpLoans) {
            LibraryViewHolder libraryDisplayItemViewHolder = mLibraryView.getLibraryViewHolderbyPosition(getLoanIndex(mLoan));
            if (libraryDisplayItemViewHolder != null) {
                getLibraryRecyclerViewAdapter().onUpdateLibraryRowReadingValues(libraryDisplayItemViewHolder);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void requestNotifyDataReadingChange() {
        notifyLibraryListDataSetChanged();
    }

    /************************************************************************/
    /**************************** SORT LOANS REQUESTS ***********************/
    /************************************************************************/

    @Override
    public void requestSortLoansByTitle() {
        AppFirebaseAnalytics.getInstance().logFirebaseEvent("menu_sort_by_title");
        requestSortLoanBy(SORT_PREFERENCE.SP_TITLE);
    }

    @Override
    public void requestSortLoansByAuthor() {
        AppFirebaseAnalytics.getInstance().logFirebaseEvent("menu_sort_by_author");
        requestSortLoanBy(SORT_PREFERENCE.SP_AUTHOR);
    }

    @Override
    public void requestSortLoansByRead() {
        AppFirebaseAnalytics.getInstance().logFirebaseEvent("menu_sort_by_read");
        requestSortLoanBy(SORT_PREFERENCE.SP_READ);
    }

    /**
     * Saves the choice and asks for a full refresh. The list is reordered only when getSortedLoans
     * is next called.
     */
    private void requestSortLoanBy(SORT_PREFERENCE mPrefreference) {
        mLibraryInteract.setSortByPreferences(mPrefreference);
        notifyLibraryListDataSetChanged();
    }

    @Override
    public void requestSortLoans() {
        // The popup receives the stored preference number, presumably to mark the current choice.
        mLibraryView.showSortOptionsPopUp(mLibraryInteract.getSortByPreferences());
    }

    /**
     * Position 0 sorts by title, 1 by author and 2 by last reading. Any other position does
     * nothing.
     */
    public void requestSortLoansByItem(int position) {
        switch (position) {
            case 0:
                requestSortLoansByTitle();
                break;
            case 1:
                requestSortLoansByAuthor();
                break;
            case 2:
                requestSortLoansByRead();
                break;
        }
    }

    /************************************************************************/
    /*********************************** LOAN OPTIONS ***********************/
    /************************************************************************/
    @Override
    public void onInformationClick(final Book mBook) {
        AppFirebaseAnalytics.getInstance().logFirebaseEvent("three_dots_menu_button_information");
        mLibraryView.loadInformationBook(mBook);
    }

    @Override
    public void onReturnLoadClick(final Loan loan) {
        AppFirebaseAnalytics.getInstance().logFirebaseEvent("three_dots_menu_button_return_loan");

        // Nothing happens until the user accepts the dialog. Cancelling leaves the loan as it is.
        mLibraryView.showReturnLoanDialog(new LibraryView.libraryDialog() {

            @Override
            public void acceptDialog() {
                mLibraryView.showReturnLoanLabel();
                mLibraryInteract.returnLoan(loan.getId(), new LibraryInteract.OnReturnLoanListener() {
                    @Override
                    public void onError(String messageError) {
                        mLibraryView.dissmisLabel();
                        if (NetworkUtils.isConnectionAvailable()) {
                            requestActiveLoans();
                        } else {
                            mLibraryView.showErrorConnectionFeature();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // Any running download for the loan is stopped before the loan is removed
                        // from storage and from the list. The server sync that follows picks up
                        // any other changes.
                        mLibraryDownloadManager.stopDownloadLoan(loan);
                        mLibraryInteract.removeLoan(loan);
                        notifyLibraryListDataSetRemoved(loan);
                        mLibraryView.dissmisLabel();
                        requestActiveLoans();
                    }
                });
            }

            @Override
            public void cancelDialog() {

            }
        });
    }

    @Override
    public void onDeleteClick(final Loan loan) {
        AppFirebaseAnalytics.getInstance().logFirebaseEvent("three_dots_menu_button_delete_loan");

        mLibraryView.showDeleteLoanDialog(new LibraryView.libraryDialog() {

            @Override
            public void acceptDialog() {
                // {... LIBRARY SHOW DELETING LOAN LABEL..} //
                mLibraryView.showDeletingLoanLabel();
                // {... do background job to DELETE THE LOAN ...} //
                Thread bgThread = new Thread(() -> {
                    // Background WORK
                    mLibraryDownloadManager.stopDownloadLoan(loan);

                    /************** DELETING FREE LOAN *************/
                    if (loan.getBookInfoFormat().isFree()) {
                        // A free loan is removed entirely: from storage and from the list.
                        mLibraryInteract.removeLoan(loan);
                        new Handler(Looper.getMainLooper()).post(() -> notifyLibraryListDataSetRemoved(loan));
                        /***************** DELETING OTHERS LOAN TYPES *******************/
                    } else {

                        // Other loans stay in the list. Only their files are deleted and their
                        // stored progress is reset to 0, so the row is refreshed rather than
                        // removed.
                        mLibraryInteract.removeLoanResourcesFromDisk(loan);
                        mLibraryInteract.updateBookDownloadProgress(loan.getBook(), 0);
                        new Handler(Looper.getMainLooper()).post(() -> notifyLibraryListDataSetChanged(loan));
                    }
                    // {... LIBRARY CALLBACK DISSMISS LABEL..} //
                    new Handler(Looper.getMainLooper()).post(() -> mLibraryView.dissmisLabel());
                });
                // The three posts go to the same main looper handler queue and run in order, so
                // the label is dismissed after the row has been updated.
                bgThread.start(); // RUN BACKGROUND
            }

            @Override
            public void cancelDialog() {

            }
        });
    }

    public void requestActiveLoans() {
        // Visible rows are refreshed from local data first. Then each loan the server returns
        // updates its row or is appended as a new one.
        notifyLibraryListDateReadingValues();
        mLibraryInteract.requestActiveLoan(new LibraryInteract.OnGetActiveLoanListener() {

            @Override
            public void onSuccess(Loan mLoan) {
                Log.i(getClass().getName(),"------Request Active Loans"+mLoan.getId()+"------");
                notifyLibraryListDataSetChanged(mLoan);
            }

            @Override
            public void onRequestOnCompleted() {
                mLibraryView.finishSwipeRefresh();
                mLibraryView.dissmisLabel();
                // A download click stored by requestCheckoutDownload is replayed once the loans
                // have arrived, then cleared so it runs only once.
                if (!pendingDownloadId.isEmpty()) {
                    // Uses the loan stored locally under that id, and treats it as a download
                    // button press.
                    handleOnClickItem(mLibraryInteract.getLoanByLoanId(pendingDownloadId), true);
                    pendingDownloadId = "";
                }

            }

            @Override
            public void onNeedRefreshDataLoans() {
                // Reloads the whole list from storage and redraws all rows, instead of updating
                // single rows.
                requestAllLoans();
                notifyLibraryListDataSetChanged();
            }

            @Override
            public void onError(String messageError) {
                // The refresh spinner and label are cleared on failure as well, so the screen does
                // not stay busy.
                mLibraryView.finishSwipeRefresh();
                mLibraryView.dissmisLabel();
            }
        });
    }

    /************************************************************************/
    /******************************* ON CLICK EVENTS ************************/
    /************************************************************************/

    private void handleOnClickItem(@NotNull final Loan loan, boolean isDownloadButton) {
        // Chooses the action from the loan's format. A null format shows an error and asks for
        // active loans without a listener. OCS goes to the download manager. A free book opens
        // only if its file already exists on disk. Video, audio and SCORM either go through
        // Findaway handling or are streamed. Any other format shows the error.
        if (loan != null) {
            /************** CHECK IF BOOK IS OCS *************/
            if (loan.getBookInfoFormat() == null) {
                mLibraryView.showErrorOpenOcs(loan.getFullRecordId());
                mLibraryInteract.requestActiveLoan();

            } else if (loan.getBookInfoFormat().isOCS()) {
                mLibraryDownloadManager.handleBookClickEvent(loan, isDownloadButton);

                /************** CHECK IF BOOK IS FREE *************/
            } else if (loan.getBookInfoFormat().isFree()) {
                File mFilePath = mLibraryInteract.isBookAlreadyDownloaded(loan.getFullRecordId());
                if (mFilePath != null && mFilePath.exists()) {
                    mLibraryView.loadFreeLoanByReadium(loan, mFilePath.getAbsolutePath());
                }

                /************** CHECK IF BOOK IS VIDEO, AUDIO OR SCORM *************/
            } else if (loan.getBookInfoFormat().isVideo() || loan.getBookInfoFormat().isAudio() || loan.getBookInfoFormat().isScorm()) {
                if (loan.getBookInfoFormat().isFindaway()) {
                    handleFindawayClickEvent(loan, isDownloadButton);
                } else {
                    requestOpenStreamingLoan(loan);
                }
            } else {
                mLibraryView.showErrorOpenOcs(loan.getFullRecordId());
            }
        }
    }

    private void handleFindawayClickEvent(Loan loan, boolean isDownloadButton) {
        // A downloaded Findaway resource opens at once. Otherwise the download button starts a
        // download and a row tap streams the loan.
        if (mLibraryInteract.isFindawayAlreadyDownload(loan.getFullRecordId())) {
            notifyFinishFindaway(loan, true);
        } else {
            if (isDownloadButton) {
                mLibraryDownloadManager.handleFindawayClickEvent(loan, isDownloadButton);
            } else {
                requestOpenStreamingLoan(loan);
            }
        }
    }

    /************************************************************************/
    /**************************** STREAMING URL *****************************/
    /************************************************************************/

    @Override
    public void requestOpenStreamingLoan(Loan loan) {
        // On success, a last reading entry is stored before the player opens.
        mLibraryInteract.getStreamingUrl(loan, new LibraryInteract.OnGetStreamingUrl() {
            @Override
            public void onError(String messageError) {
                mLibraryView.showErrorConnection();
            }

            @Override
            public void onSuccess(String mStreamingUrl) {
                LastReading mLastReading = new LastReading();
                // Uses the media id as the book id, or the full record id when the media id is
                // empty. Position and href are blank, progress is 0 and the date is now.
                mLastReading.setBookId(loan.getBook().getBookInfo().getMediaId().isEmpty()?loan.getFullRecordId():loan.getBook().getBookInfo().getMediaId());
                                mLastReading.setContentCfi("");
                mLastReading.setDateLastRead(System.currentTimeMillis());
                mLastReading.setHref("");
                mLastReading.setProgress(0.0);
                mLibraryInteract.addLastReading(mLastReading, false);

                notifyOnlineRequest(loan, mStreamingUrl);
            }
        });
    }

    /************************************************************************/
    /******************************* ADAPTER EVENTS *************************/
    /************************************************************************/

    @Override
    public void onClickItem(String loanId) {
        // A row tap is never treated as a download request.
        handleOnClickItem(mLibraryInteract.getLoanByLoanId(loanId), false);
    }

    @Override
    public void onClickDownloadButton(String loanId) {
        // A loan not yet stored locally cannot be opened, so its id is kept and the server list is
        // fetched. The click is replayed when that fetch completes.
        Loan tmpLoan = mLibraryInteract.getLoanByLoanId(loanId);
        if (tmpLoan != null) {
            handleOnClickItem(tmpLoan, true);
        } else {
            requestCheckoutDownload(loanId);
        }
    }

    @Override
    public void onClickRenewLoanButton(final String loanId) {
        AppFirebaseAnalytics.getInstance().logFirebaseEvent("event_renew_resource");
        mLibraryInteract.renewLoan(loanId, new LibraryInteract.OnReturnLoanListener() {
            @Override
            public void onSuccess() {
                // {... LIBRARY SHOW RENEW RESOURCE LABEL..} //
                mLibraryView.showRenewLoanMessage();

                // Every entry whose id matches, ignoring case, is marked not renewable and
                // redrawn. On error the list is synced with the server instead.
                for (int i = 0; i < mLoanList.size(); i++) {
                    if (mLoanList.get(i).getId().equalsIgnoreCase(loanId)) {
                        mLoanList.get(i).setRenewable(false);
                        notifyLibraryListDataSetChanged(mLoanList.get(i));
                    }
                }
            }

            @Override
            public void onError(String messageError) {
                requestActiveLoans();
            }
        });
    }

    @Override
    public void onClickGridOptions(String loanId) {
        AppFirebaseAnalytics.getInstance().logFirebaseEvent("three_dots_menu_button");

        // The options menu appears only for loans found in storage.
        Loan tmpLoan = mLibraryInteract.getLoanByLoanId(loanId);
        if (tmpLoan != null) {
            mLibraryView.showOptionsMenu(tmpLoan);
        }
    }

    /************************************************************************/
    /*********************************** DOWNLOAD EVENTS ********************/
    /************************************************************************/

    @Override
    public void notifyDownloadResource(Loan mLoan) {
        // No change is made when the loan's row has no view holder.
        LibraryViewHolder holder = mLibraryView.getLibraryViewHolderbyPosition(getLoanIndex(mLoan));
        if (holder != null) holder.showLoadingResource();
    }

    @Override
    public void notifyProgressDownload(Loan mLoan, int progress) {
        LibraryViewHolder holder = mLibraryView.getLibraryViewHolderbyPosition(getLoanIndex(mLoan));
        // Progress is applied only while the manager still reports the loan as downloading, so
        // updates that arrive after a stop are dropped.
        if (holder != null && mLibraryDownloadManager.isDownloadingLoan(mLoan)) {
            holder.setDownloadProgressBar(progress);
        }
    }

    @Override
    public void notifyWrongDownload(final Loan mLoan, String messageError) {
        mLibraryInteract.requestActiveLoan(new LibraryInteract.OnGetActiveLoanListener() {

            @Override
            public void onSuccess(Loan mLoan) {

            }

            @Override
            public void onRequestOnCompleted() {

            }

            @Override
            public void onNeedRefreshDataLoans() {

            }

            @Override
            public void onError(String mError) {

            }
        });
        // The bar is reset to the book's stored progress before the error is shown on the row.
        notifyProgressDownload(mLoan, mLoan.getBook().getDownloadProgress());
        final LibraryViewHolder holder = mLibraryView.getLibraryViewHolderbyPosition(getLoanIndex(mLoan));
        if (holder != null) {
            // When online, the row shows a failed download. When offline, both the row and the
            // screen show a connection error.
            if (NetworkUtils.isConnectionAvailable()) {
                holder.showWrongDownload();
            } else {
                holder.showErrorConnection();
                mLibraryView.showErrorConnection();
            }
        }
    }

    @Override
    public void notifyWrongFindawayDownload(final Loan mLoan, String messageError) {
        // Handles a Findaway failure the same way as notifyWrongDownload, but without the extra
        // server request.
        notifyProgressDownload(mLoan, mLoan.getBook().getDownloadProgress());
        final LibraryViewHolder holder = mLibraryView.getLibraryViewHolderbyPosition(getLoanIndex(mLoan));
        if (holder != null) {
            if (NetworkUtils.isConnectionAvailable()) {
                holder.showWrongDownload();
            } else {
                holder.showErrorConnection();
                mLibraryView.showErrorConnection();
            }
        }
    }

    @Override
    public void notifyFinishDownload(Loan mLoan, String absolutePath, boolean downloadInProgress) {
        // The list entry is replaced with the updated instance so the row is redrawn from fresh
        // data. If the loan is missing, notifyLibraryListDataSetChanged appends it.
        if (getLoanIndex(mLoan) >= 0) {
            mLoanList.set(getLoanIndex(mLoan), mLoan);
        }
        notifyLibraryListDataSetChanged(mLoan);
        // The book is opened only when downloadInProgress is true. Free books use
        // loadFreeLoanByReadium and every other format uses loadLoanByReadium.
        if(downloadInProgress) {
            if (mLoan.getBookInfoFormat().isFree()) {
                mLibraryView.loadFreeLoanByReadium(mLoan, absolutePath);
            } else {
                mLoan.setRecordId(mLoan.getRecordId());
                mLibraryView.loadLoanByReadium(mLoan, absolutePath);
            }
        }
    }

    @Override
    public void notifyFinishFindaway(Loan mLoan, boolean downloadInProgress) {
        // Findaway content opens through its own resource, not through a file path.
        notifyLibraryListDataSetChanged(mLoan);
        if(downloadInProgress) {
            mLibraryView.loadLoanFindaway(mLoan.getFindawayLoan().getFindawayResource());
        }
    }

    /************************************************************************/
    /*********************************** STREAMING EVENTS *******************/
    /************************************************************************/

    @Override
    public void notifyOnlineRequest(Loan mLoan, String mStreamingUrl) {
        // The player is started from the activity that App.getAppCompatActivity returns.
        new NubePlayerIntent(App.getAppCompatActivity(), mLoan, mStreamingUrl).launch();
    }

    /************************************************************************/
    /*********************************** FREE BOOK DOWNLOAD *****************/
    /************************************************************************/

    public void requestFreeDownload(String mSource) {
        // The built loan is added or refreshed in the list and then downloaded as if its download
        // button had been pressed.
        Loan loan = mLibraryInteract.buildLoanFromFreeDownload(mSource);
        notifyLibraryListDataSetChanged(loan);
        mLibraryDownloadManager.handleBookClickEvent(loan, true);
    }

    public void requestCheckoutDownload(String loanId) {
        // Store pendingLoanID and request loans
        pendingDownloadId = loanId;
        requestActiveLoans();
    }

    public boolean isDeleteEnabled(Loan mLoan) {
        // Deleting is offered only when the isDeleteEnabled resource flag is set and the loan has
        // files on disk.
        return App.getBooleanFromResrouce(R.bool.isDeleteEnabled) && mLibraryInteract.hasLoanResourcesOnDisk(mLoan);
    }

    /************************************************************************/
    /*********************************** DOWNLOAD MANAGER ADAPTER ***********/
    /************************************************************************/

    public boolean isLoanDownloading(Loan mLoan) {
        // Lets the adapter ask the download manager about a loan's download state without holding
        // the manager itself.
        return mLibraryDownloadManager.isDownloadingLoan(mLoan);
    }

}
