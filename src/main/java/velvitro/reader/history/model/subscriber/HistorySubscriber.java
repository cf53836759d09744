/*
 * Receives the fetched checkout history, replaces the local history table with it, then tells the
 * presenter the load finished or failed. The presenter reads back from the same table, so the
 * writes in onNext must finish before onCompleted.
 */
package velvitro.reader.history.model.subscriber;

import java.util.List;

import velvitro.reader.App;
import velvitro.reader.history.model.dao.History;
import velvitro.reader.history.model.dao.HistoryDao;
import velvitro.reader.history.model.network.response.HistoryResponse;
import velvitro.reader.history.presenter.HistoryPresenter;

import rx.Observer;

public class HistorySubscriber implements Observer<List<HistoryResponse>> {
    private HistoryPresenter mHistoryPresenter;
    private HistoryDao mHistoryDao;

    public HistorySubscriber(HistoryPresenter historyPresenter) {
        this.mHistoryPresenter = historyPresenter;
        this.mHistoryDao = App.appDatabaseInstance().getHistoryDao();
    }

    @Override
    public void onCompleted() {
        mHistoryPresenter.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        mHistoryPresenter.onError(e.getLocalizedMessage());
    }

    @Override
    public void onNext(List<HistoryResponse> loanResponseList) {
        // Clearing first makes the table mirror the server: an empty response leaves no history
        // rows.
        mHistoryDao.deleteAll();
        for (HistoryResponse historyResponse : loanResponseList) {
            mHistoryDao.insert(new History(historyResponse));
        }
    }
}
