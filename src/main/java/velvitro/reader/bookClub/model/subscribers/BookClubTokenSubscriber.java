/*
 * Rx subscriber for the token request. onNext stores the returned token in AppStates, onCompleted
 * logs and reports success, and onError forwards the exception message to the session listener.
 */
package velvitro.reader.bookClub.model.subscribers;

import android.util.Log;

import velvitro.reader.bookClub.model.BookClubInteract;
import velvitro.reader.bookClub.model.network.response.BookClubSessionResponse;
import velvitro.reader.utils.AppStates;

import rx.Subscriber;

public class BookClubTokenSubscriber extends Subscriber<BookClubSessionResponse> {

    private BookClubInteract.OnBookClubSessionListener listener;

    public BookClubTokenSubscriber(BookClubInteract.OnBookClubSessionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCompleted() {
        Log.i(this.getClass().getName(), "------Resquest BookClub Token------");
        // onNext has already run, so the token is in AppStates when onSuccess fires, and
        // BookClubViewFragment.loadBookClub reads it from there.
        listener.onSuccess();
    }

    @Override
    public void onError(Throwable e) {
        listener.onError(e.getMessage());
    }

    @Override
    public void onNext(BookClubSessionResponse bookClubSessionResponse) {
        // If the JSON had no token field, Gson leaves it null and null is stored.
        AppStates.sharedAppStates().setBookClubToken(bookClubSessionResponse.token);
    }
}
