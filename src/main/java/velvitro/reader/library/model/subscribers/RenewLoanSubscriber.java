/*
 * Forwards the outcome of a loan renewal request to a return-loan listener: completion reports
 * success and an error reports its localized message, while the CheckoutResponse items themselves
 * are ignored.
 */
package velvitro.reader.library.model.subscribers;

import velvitro.reader.library.model.LibraryInteract;
import velvitro.reader.library.model.network.response.CheckoutResponse;

import rx.Subscriber;

public class RenewLoanSubscriber extends Subscriber<CheckoutResponse> {

    private LibraryInteract.OnReturnLoanListener mListener;

    public RenewLoanSubscriber(LibraryInteract.OnReturnLoanListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onCompleted() {
        mListener.onSuccess();
    }

    @Override
    public void onError(Throwable e) {
        mListener.onError(e.getLocalizedMessage());
    }

    @Override
    public void onNext(CheckoutResponse checkoutResponse) {

    }
}
