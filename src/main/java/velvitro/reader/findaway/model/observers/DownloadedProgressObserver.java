/*
 * Forwards download percentages for one loan to the listener, dropping repeats, backward steps and
 * values above 100.
 */
package velvitro.reader.findaway.model.observers;

import android.util.Log;

import velvitro.reader.findaway.model.FindawayInteract;
import velvitro.reader.findaway.model.network.response.FindawayResource;
import velvitro.reader.library.model.LibraryInteractImpl;
import velvitro.reader.library.model.dao.Loan;

import rx.Observer;

public class DownloadedProgressObserver implements Observer<Integer> {

    private Loan mLoan;
    private FindawayInteract.onDownloadFindawayResourceListener mListener;
    private int mLastProgress;

    /**
     * Looks up the local loan once, converting the numeric loan id to a String, so each update
     * reports the same Loan object.
     */
    public DownloadedProgressObserver(FindawayResource mFindawayResource,
                                      FindawayInteract.onDownloadFindawayResourceListener mListener) {
        mLoan = new LibraryInteractImpl().getLoanByLoanId(String.valueOf(mFindawayResource.otk_loan_id));
        this.mListener = mListener;
        // Starts at -1 so a first value of 0 still counts as an increase and is forwarded.
        this.mLastProgress = -1;
    }

    @Override
    public void onCompleted() {
        Log.d(getClass().getName(), "onCompleted onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        Log.d(getClass().getName(), "onError " + e.getMessage());
    }

    @Override
    public void onNext(final Integer progress) {
        // Only strictly rising values up to 100 pass. For example, the input 10, 10, 8, 20, 101
        // forwards 10 and 20 only.
        if (mLastProgress != progress &&
                (progress > mLastProgress) &&
                progress <= 100) {
            mLastProgress = progress;
            Log.d(getClass().getName(), "onNext " + mLoan.getId() + " -- > " + progress);
            mListener.onProgressUpdated(mLoan, progress);
        }
    }
}
