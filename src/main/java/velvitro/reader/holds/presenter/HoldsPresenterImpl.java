/*
 * Drives the holds screen: it starts fetches through the interactor, rebuilds the list adapter
 * from stored holds when requests end, and tells the view whether to show the empty state. It also
 * acts as the connection observer for checkout and cancel requests, so their completion reloads
 * the list and connection failures show an internet error.
 */
package velvitro.reader.holds.presenter;

import velvitro.reader.holds.model.HoldsInteractImpl;
import velvitro.reader.holds.model.dao.Holds;
import velvitro.reader.holds.presenter.adapter.HoldRecyclerAdapter;
import velvitro.reader.holds.view.HoldsView;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.subscribers.ConnectionObserver;

public class HoldsPresenterImpl extends ConnectionObserver implements HoldsPresenter, HoldsInteractImpl.RequestHoldSubscriber {

    private HoldsView holdsView;
    private HoldsInteractImpl mHoldsInteract;
    private HoldRecyclerAdapter mHoldRecyclerAdapter;

    public HoldsPresenterImpl(HoldsView holdsView) {
        mHoldsInteract = new HoldsInteractImpl(this);
        this.holdsView = holdsView;
    }

    @Override
    public void getHoldsList() {
        // No fetch is made until a user id is stored; until then the screen shows only what is
        // already stored.
        if (!AppStates.sharedAppStates().getVelvitroUserId().isEmpty()) {
            mHoldsInteract.requestHoldsList();
        }
    }

    public HoldRecyclerAdapter getHoldRecyclerViewAdapter() {
        // Created lazily and kept, so the view and the presenter callbacks share one adapter.
        if (mHoldRecyclerAdapter == null) {
            mHoldRecyclerAdapter = new HoldRecyclerAdapter(this);
        }
        return mHoldRecyclerAdapter;
    }

    @Override
    public void onError(String errorMessage) {
        refreshDataSet();
    }

    @Override
    public void onSuccessHoldRequest() {
        mHoldRecyclerAdapter.setHoldItems();
        refreshDataSet();
    }

    @Override
    public void onComplete() {
        // Reloads the adapter from storage first, then asks the server for a fresh list.
        mHoldRecyclerAdapter.setHoldItems();
        getHoldsList();
    }

    // The cancel and checkout requests end here; the list is then reloaded.
    @Override
    public void onCompleted() {
        onComplete();
    }

    @Override
    public void onInternetError() {
        holdsView.showInternetErrorMessage();
    }

    private void refreshDataSet() {
        // The empty view is chosen from the stored holds, not from the adapter, so it shows
        // whenever storage has zero rows.
        holdsView.showEmptyHoldView(mHoldsInteract.getAllHolds().size() == 0);
    }

    public void requestCheckouts(Holds holds) {
        holdsView.showLoading();
        mHoldsInteract.requestCheckout(holds, this);
    }

    public void notifyOnCreate() {
        getHoldsList();
        refreshDataSet();
    }

    public void notifyDeleteItems() {
        holdsView.showLoading();
    }
}
