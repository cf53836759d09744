package velvitro.reader.favorites.presenter;

/**
 * Callbacks and the list request that tie the favorites view to its network and cache work.
 */
public interface FavoritesPresenter {

    void onSuccessCheckout();

    void onSuccessHold();

    void onError(String error);

    void onComplete();

    void getFavoritesList();
}
