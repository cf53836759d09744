/*
 * Records the most recent download status from the engine so a caller can read it later; stream
 * completion and errors are only logged.
 */
package velvitro.reader.findaway.model.observers;

import android.util.Log;

import io.audioengine.mobile.DownloadStatus;

import rx.Observer;

public class DownloadStatusObserver implements Observer<DownloadStatus> {

    /**
     * Stays null until the first onNext, so getDownloadStatus returns null before any status
     * arrives.
     */
    private DownloadStatus mDownloadStatus;

    @Override
    public void onCompleted() {
        Log.d(getClass().getName(), "DownloadStatus onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        Log.d(getClass().getName(), String.valueOf(e.getMessage()));
    }

    @Override
    public void onNext(DownloadStatus rxDownloadStatus) {
        Log.d(getClass().getName(), rxDownloadStatus.name());
        // Overwritten on each emission, so only the latest status is kept.
        mDownloadStatus = rxDownloadStatus;
    }

    public DownloadStatus getDownloadStatus() {
        return mDownloadStatus;
    }
}
