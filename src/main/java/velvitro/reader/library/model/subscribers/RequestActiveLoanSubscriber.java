/*
 * Reports the end of an active-loan request to its listener and ignores the CheckoutResponse
 * values it receives.
 */
package velvitro.reader.library.model.subscribers;

import velvitro.reader.library.model.LibraryInteract;
import velvitro.reader.library.model.network.response.CheckoutResponse;

import rx.Subscriber;

public class RequestActiveLoanSubscriber extends Subscriber<CheckoutResponse> {

    private final LibraryInteract.OnGetActiveLoanListener mOnGetActiveLoanListene;

    public RequestActiveLoanSubscriber(LibraryInteract.OnGetActiveLoanListener onGetActiveLoanListener) {
        mOnGetActiveLoanListene = onGetActiveLoanListener;
    }

    @Override
    public void onCompleted() {
        // The listener first learns that the request finished and is then asked to refresh its
        // loan data, in that order.
        mOnGetActiveLoanListene.onRequestOnCompleted();
        mOnGetActiveLoanListene.onNeedRefreshDataLoans();
    }

    @Override
    public void onError(Throwable exception) {
        exception.printStackTrace();
        mOnGetActiveLoanListene.onError(exception.getLocalizedMessage());
    }

    @Override
    public void onNext(CheckoutResponse checkoutResponse) {

    }
}
