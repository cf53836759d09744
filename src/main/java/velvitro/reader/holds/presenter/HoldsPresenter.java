/*
 * Presenter contract: result callbacks from hold requests, plus the call that fetches holds.
 */
package velvitro.reader.holds.presenter;

public interface HoldsPresenter {
    void onError(String errorMessage);

    void onSuccessHoldRequest();

    void onComplete();

    void getHoldsList();
}
