/*
 * Relays the result of a loan return to its listener: success on completion, the exception's
 * localized message on error. Any CheckoutResponse emitted before completion is discarded.
 */
package velvitro.reader.library.model.subscribers;

import velvitro.reader.library.model.LibraryInteract;
import velvitro.reader.library.model.network.response.CheckoutResponse;

import rx.Subscriber;

public class ReturnLoanSubscriber extends Subscriber<CheckoutResponse> {

    private LibraryInteract.OnReturnLoanListener mListener;

    public ReturnLoanSubscriber(LibraryInteract.OnReturnLoanListener listener) {
        mListener = listener;
    }

    @Override
    public void onCompleted() {
        mListener.onSuccess();
    }

    @Override
    public void onError(Throwable exception) {
        mListener.onError(exception.getLocalizedMessage());
    }

    @Override
    public void onNext(CheckoutResponse checkoutResponse) {

    }
}
