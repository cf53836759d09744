/*
 * Sends holds requests to the network services and reads the local holds table on behalf of a
 * holds presenter. The list request delivers its result to a HoldsSubscriber built around the
 * presenter, on the main thread. Cancel and checkout report instead to the ConnectionObserver the
 * caller passes in. The user id for each request is read from the shared app state at call time,
 * not stored here.
 */
package velvitro.reader.holds.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velvitro.reader.App;
import velvitro.reader.holds.model.dao.Holds;
import velvitro.reader.holds.model.dao.HoldsDao;
import velvitro.reader.holds.model.network.ProviderHoldsServices;
import velvitro.reader.holds.model.subscribers.HoldsSubscriber;
import velvitro.reader.holds.presenter.HoldsPresenter;
import velvitro.reader.library.model.network.ProviderLibraryServices;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.subscribers.ConnectionObserver;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HoldsInteractImpl {

    private ProviderHoldsServices mProviderHoldsServices;
    private ProviderLibraryServices mProviderLibraryServices;
    private HoldsDao mHoldsDao;

    private final HoldsPresenter mHoldPresenter;

    public HoldsInteractImpl(HoldsPresenter mHoldPresenter) {
        this.mHoldPresenter = mHoldPresenter;
        mProviderHoldsServices = new ProviderHoldsServices();
        mProviderLibraryServices = new ProviderLibraryServices();
        // The DAO comes from the app-wide database instance, so reads here see rows written
        // anywhere else in the app.
        mHoldsDao = App.appDatabaseInstance().getHoldsDao();
    }

    /**
     * Network work runs on an io thread, and HoldsSubscriber is called on the main thread, so it
     * can touch the presenter's views.
     */
    public void requestHoldsList() {
        mProviderHoldsServices.providerHoldsService()
                .getHoldsList(AppStates.sharedAppStates().getVelvitroUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HoldsSubscriber(mHoldPresenter));
    }

    public void cancelHoldList(List<String> holdListIds, ConnectionObserver observer) {
        // Cancels one id at a time in list order: concatMap waits for each call to finish before
        // starting the next, and the observer gets each result as it arrives. An error in any call
        // ends the stream, so later ids are not sent; an empty list completes at once. With no
        // observeOn, the observer is called on a background thread.
        Observable.from(holdListIds)
                .subscribeOn(Schedulers.io())
                .concatMap(id -> mProviderHoldsServices.providerHoldsService()
                        .cancelHold(id)
                        .subscribeOn(Schedulers.io())
                        .toObservable())
                .subscribe(observer);
    }

    public void requestCheckout(Holds holds, ConnectionObserver observer) {
        final Map<String, String> hashMapBody = new HashMap<>();
        hashMapBody.put("patronId", AppStates.sharedAppStates().getVelvitroUserId());

        // An empty issue date is left out, so the body then holds only patronId.
        if (!holds.getIssueDate().isEmpty()) {
            hashMapBody.put("issueDate", holds.getIssueDate());
        }

        mProviderHoldsServices.providerLibraryServices()
                .requestCheckout(holds.getRecordId(), hashMapBody)
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    public List<Holds> getAllHolds() {
        // Runs a synchronous query on the calling thread and returns every stored hold.
        return mHoldsDao.getAll();
    }

    public interface RequestHoldSubscriber {
        void onError(String msgError);

        void onComplete();
    }
}
