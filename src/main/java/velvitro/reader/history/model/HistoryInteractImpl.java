/*
 * Links the history presenter to the local Room table, read synchronously, and to the remote
 * history service, called with the current user id from AppStates. Remote fetches run on the io
 * scheduler and deliver results on the main thread to a HistorySubscriber that feeds the
 * presenter. Hide requests go out one record at a time, and then the presenter is asked to reload
 * its list.
 */
package velvitro.reader.history.model;

import java.util.List;

import velvitro.reader.App;
import velvitro.reader.history.model.dao.History;
import velvitro.reader.history.model.dao.HistoryDao;
import velvitro.reader.history.model.network.ProviderHistoryServices;
import velvitro.reader.history.model.subscriber.HistorySubscriber;
import velvitro.reader.history.presenter.HistoryPresenter;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.subscribers.ConnectionObserver;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reads history from the local History table and calls the remote history service for the current
 * Velvitro user.
 */
public class HistoryInteractImpl {

    private final HistoryPresenter mHistoryPresenter;
    private ProviderHistoryServices mProviderHistoryServices;
    private HistoryDao mHistoryDao;

    public HistoryInteractImpl(HistoryPresenter mHistoryPresenter) {
        this.mHistoryPresenter = mHistoryPresenter;
        mProviderHistoryServices = new ProviderHistoryServices();
        mHistoryDao = App.appDatabaseInstance().getHistoryDao();
    }

    /**
     * Runs the query on the caller's thread and returns the rows as stored, or an empty list when
     * the table has none.
     */
    public List<History> getAllHistory() {
        return mHistoryDao.getAll();
    }

    public void requestHistory() {
        mProviderHistoryServices
                .providerHistoryService()
                .getHistoryList(AppStates.sharedAppStates().getVelvitroUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HistorySubscriber(mHistoryPresenter));
    }

    public void deleteHistoryList(List<String> recordIds, ConnectionObserver connectionObserver) {
        // concatMap sends one hide request per id and waits for each before the next, so ids [a,
        // b] send a then b. An error stops the rest and skips the reload. An empty list completes
        // at once and still reloads. With no observeOn, the reload and the observer callbacks run
        // on an io thread.
        Observable.from(recordIds)
                .subscribeOn(Schedulers.io())
                .concatMap(recordId -> mProviderHistoryServices
                        .providerHistoryService()
                        .putHideHistory(AppStates.sharedAppStates().getVelvitroUserId(), recordId)
                        .subscribeOn(Schedulers.io())
                        .toObservable())
                .doOnCompleted(mHistoryPresenter::getHistoryList)
                .subscribe(connectionObserver);
    }

    public interface RequestHistoryListener {
        void onComplete();

        void onError(String errorMessage);
    }
}
