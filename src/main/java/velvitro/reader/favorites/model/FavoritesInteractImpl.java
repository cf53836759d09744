/*
 * Runs favourites operations for one presenter. The list fetch, batch delete, checkout and hold go
 * through Retrofit services using RxJava, and reading the local table goes through the Room DAO.
 * Network work subscribes on the io scheduler. The list, checkout and hold requests deliver their
 * results on the main thread. Results reach the presenter through FavoriteSubscriber or through
 * doOnSuccess and doOnError hooks. Every request names the user by the id held in AppStates, read
 * at the moment the request is built.
 */
package velvitro.reader.favorites.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velvitro.reader.App;
import velvitro.reader.favorites.model.dao.Favorites;
import velvitro.reader.favorites.model.dao.FavoritesDao;
import velvitro.reader.favorites.model.network.ProviderFavoritesServices;
import velvitro.reader.favorites.model.subscriber.FavoriteSubscriber;
import velvitro.reader.favorites.presenter.FavoritesPresenter;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.subscribers.ConnectionObserver;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Favourite operations: network requests plus the local Room Favorites table. Results go to the
 * presenter; connection errors to the caller's observer.
 */
public class FavoritesInteractImpl {

    private final FavoritesPresenter mFavoritesPresenter;
    private final ProviderFavoritesServices mProviderFavoritesServices;
    private final FavoritesDao mFavoritesDao;

    public FavoritesInteractImpl(FavoritesPresenter favoritesPresenter) {
        mFavoritesPresenter = favoritesPresenter;
        mProviderFavoritesServices = new ProviderFavoritesServices();
        // The DAO comes from the app-wide database, so App.onCreate must have run before this
        // constructor.
        mFavoritesDao = App.appDatabaseInstance().getFavoritesDao();
    }

    public void requestFavoritesList() {
        // FavoriteSubscriber is built with the presenter and receives the result on the main
        // thread.
        mProviderFavoritesServices.providerFavoritesService()
                .getFavoritesList(AppStates.sharedAppStates().getVelvitroUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FavoriteSubscriber(mFavoritesPresenter));
    }

    public List<Favorites> getAllFavorites() {
        // Runs the query on whichever thread calls it.
        return mFavoritesDao.getAll();
    }

    /**
     * Removes the favourites one at a time, in list order, then refetches the list.
     */
    public void deleteFavorites(List<String> recordIds, ConnectionObserver observer) {
        // concatMap starts each delete only after the previous one has finished. With ids [a, b],
        // b is sent after a succeeds; if a fails, the error ends the chain, b is never sent and
        // the list is not refetched. An empty list completes at once and still triggers the
        // refetch.
        Observable.from(recordIds)
                .subscribeOn(Schedulers.io())
                .concatMap(recordId -> mProviderFavoritesServices.providerFavoritesService()
                        .deleteFavorite(AppStates.sharedAppStates().getVelvitroUserId(), recordId)
                        .subscribeOn(Schedulers.io())
                        .toObservable())
                .doOnCompleted(mFavoritesPresenter::getFavoritesList)
                .subscribe(observer);
    }

    public void requestCheckout(Favorites favorites, ConnectionObserver observer) {
        mProviderFavoritesServices.providerLibraryServices()
                .requestCheckout(favorites.getRecordId(), patronFields())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(response -> mFavoritesPresenter.onSuccessCheckout())
                .doOnError(e -> mFavoritesPresenter.onError(String.valueOf(e.getMessage())))
                .subscribe(observer);
    }

    public void requestHold(Favorites favorites, ConnectionObserver observer) {
        // Same chain as requestCheckout; only the endpoint and the success callback differ.
        mProviderFavoritesServices.providerLibraryServices()
                .requestHold(favorites.getRecordId(), patronFields())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(response -> mFavoritesPresenter.onSuccessHold())
                .doOnError(e -> mFavoritesPresenter.onError(String.valueOf(e.getMessage())))
                .subscribe(observer);
    }

    /**
     * Builds a new map for each request, holding only the patron id.
     */
    private Map<String, String> patronFields() {
        final Map<String, String> fields = new HashMap<>();
        fields.put("patronId", AppStates.sharedAppStates().getVelvitroUserId());
        return fields;
    }

    /**
     * Callback pair for finishing or failing with a message.
     */
    public interface RequestFavoritesListener {
        void onComplete();

        void onError(String error);
    }
}
