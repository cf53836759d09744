/*
 * Operations a favorites screen offers for showing its list, empty state, loading and errors.
 */
package velvitro.reader.favorites.view;

public interface FavoritesView {

    void showEmptyFavoritesView(boolean showEmptyView);

    void showInternetErrorMessage();

    void showLoading();

    void showTooManyUserErrorMessage();
}
