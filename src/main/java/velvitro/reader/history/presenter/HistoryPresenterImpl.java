/*
 * Drives the history screen. The adapter and this presenter each hold their own interactor, and
 * requests go out only when a user id is stored. Completion and error both end by checking whether
 * the local history store is empty, which toggles the empty view.
 */
package velvitro.reader.history.presenter;

import velvitro.reader.history.model.HistoryInteractImpl;
import velvitro.reader.history.presenter.adapter.HistoryRecyclerAdapter;
import velvitro.reader.history.view.HistoryView;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.subscribers.ConnectionObserver;

public class HistoryPresenterImpl extends ConnectionObserver implements HistoryPresenter, HistoryInteractImpl.RequestHistoryListener {

    private HistoryView mHistoryView;
    private HistoryInteractImpl mHistoryInteract;
    private HistoryRecyclerAdapter mHistoryRecyclerAdapter;


    public HistoryPresenterImpl(HistoryView view) {
        this.mHistoryInteract = new HistoryInteractImpl(this);
        this.mHistoryView = view;
    }

    public HistoryRecyclerAdapter getHistoryRecyclerViewAdapter() {
        // Created lazily; onComplete calls the adapter, so this must run before a fetch can
        // complete.
        if (mHistoryRecyclerAdapter == null) {
            this.mHistoryRecyclerAdapter = new HistoryRecyclerAdapter(this);
        }
        return mHistoryRecyclerAdapter;
    }

    @Override
    public void getHistoryList() {
        // With no stored user id, no request is sent and the screen shows only cached rows.
        if (!AppStates.sharedAppStates().getVelvitroUserId().isEmpty()) {
            this.mHistoryInteract.requestHistory();
        }
    }

    @Override
    public void onError(String errorMessage) {
        // The message is not shown; the empty view just reflects whatever the cache still holds.
        refreshDataSet();
    }

    @Override
    public void onComplete() {
        mHistoryRecyclerAdapter.setHistoryItems();
        refreshDataSet();
    }

    @Override
    public void onInternetError() {
        mHistoryView.showInternetErrorMessage();
    }

    private void refreshDataSet() {
        mHistoryView.showEmptyHistoryView(mHistoryInteract.getAllHistory().size() == 0);
    }

    public void notifyOnCreate() {
        getHistoryList();
        refreshDataSet();
    }

    public void notifyDeleteItems() {
        mHistoryView.showLoading();
    }
}
