/*
 * Receives the holds list from a network call, replaces the stored holds with it, and then reports
 * success or the error message to the presenter. The database writes happen in onNext, before
 * onCompleted notifies the presenter, so the presenter reads the new rows.
 */
package velvitro.reader.holds.model.subscribers;

import java.util.List;

import velvitro.reader.App;
import velvitro.reader.holds.model.dao.Holds;
import velvitro.reader.holds.model.dao.HoldsDao;
import velvitro.reader.holds.model.network.response.HoldResponse;
import velvitro.reader.holds.presenter.HoldsPresenter;

import rx.Observer;

public class HoldsSubscriber implements Observer<List<HoldResponse>> {

    private final HoldsPresenter mHoldPresenter;
    private HoldsDao mHoldsDao;

    public HoldsSubscriber(HoldsPresenter holdPresenter) {
        mHoldPresenter = holdPresenter;
        mHoldsDao = App.appDatabaseInstance().getHoldsDao();
    }

    @Override
    public void onCompleted() {
        mHoldPresenter.onSuccessHoldRequest();
    }

    @Override
    public void onError(Throwable e) {
        mHoldPresenter.onError(e.getLocalizedMessage());
    }

    @Override
    public void onNext(List<HoldResponse> holdsObjectList) {
        refreshHoldList(holdsObjectList);
    }

    /**
     * Every stored hold is deleted first, so the table ends up with exactly the rows of the
     * response; an empty response leaves it empty.
     */
    private void refreshHoldList(List<HoldResponse> holdResponses) {
        mHoldsDao.deleteAll();
        for (HoldResponse value : holdResponses) {
            Holds holds = new Holds(value);
            mHoldsDao.insert(holds);
        }
    }
}
