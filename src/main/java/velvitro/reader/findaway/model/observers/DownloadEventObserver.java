/*
 * Turns download engine events for one resource into listener calls. Error events become short
 * user-facing messages, and a completed download reports the resource given at construction. Any
 * other event code is ignored.
 */
package velvitro.reader.findaway.model.observers;

import android.util.Log;

import io.audioengine.mobile.DownloadEvent;

import velvitro.reader.findaway.model.FindawayInteract;
import velvitro.reader.findaway.model.network.response.FindawayResource;

import rx.Observer;

public class DownloadEventObserver implements Observer<DownloadEvent> {

    private FindawayResource mFindawayResource;
    private FindawayInteract.onDownloadFindawayResourceListener mListener;

    public DownloadEventObserver(FindawayResource mFindawayResource, FindawayInteract.onDownloadFindawayResourceListener mListener) {
        this.mFindawayResource = mFindawayResource;
        this.mListener = mListener;
    }

    @Override
    public void onCompleted() {
        Log.d(getClass().getName(), "DownloadEvent onCompleted");
    }

    /**
     * Forwards the raw throwable message, which can be null, because the stream itself failed
     * rather than delivering an error event.
     */
    @Override
    public void onError(final Throwable e) {
        Log.d(getClass().getName(), String.valueOf(e.getMessage()));
        mListener.onError(e.getMessage());
    }

    @Override
    public void onNext(final DownloadEvent rxDownloadEvent) {
        // Error events are checked before the completed code, so an event flagged as an error
        // never reports success.
        if (rxDownloadEvent.isError()) {
            mListener.onError(getErrorMessage(rxDownloadEvent));
        } else if (rxDownloadEvent.code.equals(DownloadEvent.CONTENT_DOWNLOAD_COMPLETED)) {
           // Passes the constructor's resource rather than anything from the event, so one
           // observer instance serves exactly one resource.
           mListener.onSuccess(mFindawayResource);
        }
    }

    /**
     * Maps known error codes to readable text. NETWORK_ERROR and ERROR_DOWNLOADING_FILE share one
     * message, and any other code falls through to the final return.
     */
    private String getErrorMessage(DownloadEvent rxDownloadEvent) {
        if (rxDownloadEvent.code.equals(DownloadEvent.UNAUTHORIZED)) {
            return "Permission denied. Please check username and password.";
        } else if (rxDownloadEvent.code.equals(DownloadEvent.FORBIDDEN)) {
            return "You do not have access to this book.";
        } else if (rxDownloadEvent.code.equals(DownloadEvent.CONTENT_NOT_FOUND)) {
            return "Unable to find requested book.";
        } else if (rxDownloadEvent.code.equals(DownloadEvent.CHAPTER_NOT_FOUND)) {
            return "Invalid chapter requested.";
        } else if (rxDownloadEvent.code.equals(DownloadEvent.NETWORK_ERROR)
                || rxDownloadEvent.code.equals(DownloadEvent.ERROR_DOWNLOADING_FILE)) {
            return "A network error has occurred. Please check you connection and try again.";
        }
        return "";
    }
}
