/*
 * Receives the favorites list from a network observable and writes it into the local Room cache.
 * It then reports completion or failure to the presenter, which reads the stored rows afterwards.
 */
package velvitro.reader.favorites.model.subscriber;

import java.util.List;

import velvitro.reader.App;
import velvitro.reader.favorites.model.dao.Favorites;
import velvitro.reader.favorites.model.dao.FavoritesDao;
import velvitro.reader.favorites.model.network.response.FavoritesResponse;
import velvitro.reader.favorites.presenter.FavoritesPresenter;

import rx.Observer;

public class FavoriteSubscriber implements Observer<List<FavoritesResponse>> {

    private FavoritesPresenter mRequestFavoritesListener;
    private FavoritesDao mFavoritesDao;

    public FavoriteSubscriber(FavoritesPresenter listener) {
        mRequestFavoritesListener = listener;
        // Obtains the DAO once, from the application database, when the subscriber is constructed.
        mFavoritesDao = App.appDatabaseInstance().getFavoritesDao();
    }

    @Override
    public void onCompleted() {
        // By this point every onNext has finished writing to the DAO, so the presenter can read
        // the refreshed cache.
        mRequestFavoritesListener.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        String message = e.getLocalizedMessage();
        // Some throwables carry no message, so toString is used instead; the presenter therefore
        // never receives a null error string.
        mRequestFavoritesListener.onError(message != null ? message : e.toString());
    }

    @Override
    public void onNext(List<FavoritesResponse> response) {
        // The cache is replaced rather than merged: rows missing from the response are dropped.
        // The clear and each insert run as separate transactions, so a failure partway through
        // leaves only the items inserted so far.
        mFavoritesDao.deleteAll();

        for (FavoritesResponse item : response)
            mFavoritesDao.insert(new Favorites(item));
    }
}
