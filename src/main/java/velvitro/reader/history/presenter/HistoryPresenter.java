package velvitro.reader.history.presenter;

/**
 * Contract for loading history and reporting when the request finishes.
 */
public interface HistoryPresenter {
    void getHistoryList();

    void onComplete();

    void onError(String errorMessage);
}
