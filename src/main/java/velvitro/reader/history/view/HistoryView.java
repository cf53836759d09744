/*
 * Callbacks through which the history screen is told to show its empty, error or loading state.
 */
package velvitro.reader.history.view;

public interface HistoryView {
    void showEmptyHistoryView(boolean show);

    void showInternetErrorMessage();

    void showLoading();
}
