/*
 * Stores each received checkout info as a BookInfo row in the app database; completion and errors
 * are not acted on.
 */
package velvitro.reader.library.model.subscribers;

import velvitro.reader.App;
import velvitro.reader.AppDatabase;
import velvitro.reader.library.model.dao.BookInfo;
import velvitro.reader.library.model.network.response.CheckoutInfoResponse;

import rx.Subscriber;

public class ReturnLoanInfoSubscriber extends Subscriber<CheckoutInfoResponse> {

    @Override
    public void onNext(CheckoutInfoResponse checkoutInfoResponse) {
        BookInfo bookInfo = new BookInfo(checkoutInfoResponse);
        // The insert runs on whichever thread delivers onNext.
        AppDatabase.getInstance(App.getContext()).getBookInfoDao().insert(bookInfo);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

}
