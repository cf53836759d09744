/*
 * Checks a finished book download and reports the saved file's path to a listener. onNext records
 * the response's media type, onCompleted uses it to pick a format check, and onError sets a flag
 * so a later completion reports no success.
 */
package velvitro.reader.library.model.subscribers;

import java.io.File;

import velvitro.reader.library.model.LibraryInteract;

import okhttp3.ResponseBody;

import rx.Subscriber;

public class DownloadBookSubscriber extends Subscriber {

    private LibraryInteract.onDownloadBookListener mListener;
    private boolean hasError;
    private String mediaType;
    private String mPath;

    public DownloadBookSubscriber(String path, LibraryInteract.onDownloadBookListener mListener) {
        this.mListener = mListener;
        this.mPath = path;
    }

    @Override
    public void onCompleted() {
        // A rejected file is deleted from mPath before the error, which carries an empty message,
        // is reported.
        if (checkFileFormat()) {
            if (!hasError && mListener != null) mListener.onSuccess(mPath);
        } else {
            File fdelete = new File(mPath);
            fdelete.delete();
            mListener.onError("");
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        hasError = true;
        if (mListener != null) {
            mListener.onError(e.getMessage());
        }
    }

    @Override
    public void onNext(Object o) {
        final ResponseBody resp = (ResponseBody) o;
        mediaType = "";
        if (resp.contentType() != null) mediaType = resp.contentType().toString();
    }

    private boolean checkFileFormat() {
        // Substring match: a type containing epub+zip gets the EPUB check, one containing pdf
        // passes directly, and any other type goes to the PDF check.
        if (mediaType.contains("epub+zip")) {
            return checkDownloadIsEpub(mPath);
        } else if (mediaType.contains("pdf")) {
            return true;
        } else {
            return checkDownloadIsPdf(mPath);
        }
    }

    // No content validation yet; every download is accepted.
    private boolean checkDownloadIsEpub(String path) {
        return true;
    }

    // No content validation yet; every download is accepted.
    private boolean checkDownloadIsPdf(String path) {
        return true;
    }
}
