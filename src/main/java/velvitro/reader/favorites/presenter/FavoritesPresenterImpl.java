/*
 * Coordinates the favorites screen. It asks the interactor for the list and decides, from the
 * cached rows, whether to show the empty state. After checkout or hold it switches the main view.
 * The recycler adapter must be obtained through getFavoritesRecyclerViewAdapter before a list
 * request completes, because onComplete uses that field directly.
 */
package velvitro.reader.favorites.presenter;

import velvitro.reader.favorites.model.FavoritesInteractImpl;
import velvitro.reader.favorites.model.dao.Favorites;
import velvitro.reader.favorites.presenter.adapter.FavoritesRecyclerAdapter;
import velvitro.reader.favorites.view.FavoritesView;
import velvitro.reader.main.view.MainView;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.subscribers.ConnectionObserver;

public class FavoritesPresenterImpl extends ConnectionObserver implements FavoritesPresenter,
        FavoritesInteractImpl.RequestFavoritesListener {

    private FavoritesView mFavoritesView;
    private FavoritesInteractImpl mFavoritesInteract;
    private FavoritesRecyclerAdapter mFavoritesRecyclerAdapter;
    private MainView mMainView;

    public FavoritesPresenterImpl(MainView mainView, FavoritesView view) {
        mMainView = mainView;
        mFavoritesView = view;
        mFavoritesInteract = new FavoritesInteractImpl(this);
    }

    @Override
    public void getFavoritesList() {
        // No request is made while the stored user id is empty. The screen then relies only on the
        // cached rows.
        if(!AppStates.sharedAppStates().getVelvitroUserId().isEmpty()) {
            mFavoritesInteract.requestFavoritesList();
        }
    }

    @Override
    public void onSuccessCheckout() {
        mMainView.loadLibraryView();
    }

    @Override
    public void onSuccessHold() {
            mMainView.loadHoldView();
    }

    /**
     * Created lazily on first call and reused afterwards, so every caller shares one adapter.
     */
    public FavoritesRecyclerAdapter getFavoritesRecyclerViewAdapter() {
        if (mFavoritesRecyclerAdapter == null)
            mFavoritesRecyclerAdapter = new FavoritesRecyclerAdapter(this);

        return mFavoritesRecyclerAdapter;
    }

    @Override
    public void onError(String error) {
        // The check looks for the text "409" anywhere in the error message. Every error, matched
        // or not, still refreshes the empty-state view.
        if(error.contains("409")){
            mFavoritesView.showTooManyUserErrorMessage();
        }
        refreshDataSet();
    }

    @Override
    public void onComplete() {
        // Reloads the adapter before refreshing the empty state, so both reflect the newly cached
        // rows.
        mFavoritesRecyclerAdapter.setFavoritestems();
        refreshDataSet();
    }

    @Override
    public void onInternetError() {
        mFavoritesView.showInternetErrorMessage();
    }

    private void refreshDataSet() {
        // The empty view is shown exactly when the cached favorites list has no entries.
        mFavoritesView.showEmptyFavoritesView(mFavoritesInteract.getAllFavorites().size() == 0);
    }

    public void notifyOnCreate() {
        // The cached rows are shown at once. refreshDataSet runs again when the request completes
        // or fails.
        getFavoritesList();
        refreshDataSet();
    }

    public void notifyDeleteItems() {
        mFavoritesView.showLoading();
    }

    public void onClickRequestLoan(Favorites favorites) {
        // The loading indicator is shown before the checkout request starts; the hold path below
        // does not show it.
        mFavoritesView.showLoading();
        mFavoritesInteract.requestCheckout(favorites, this);
    }

    public void onClickHoldLoan(Favorites favorites) {
        mFavoritesInteract.requestHold(favorites, this);
    }

    public void onClickHoldAlreadyOnLoan(Favorites favorites) {
        // The item is already on loan, so this goes straight to the library view without any
        // request.
        mMainView.loadLibraryView();
    }
    public void onClickForOnline(Favorites loan) {}
}
