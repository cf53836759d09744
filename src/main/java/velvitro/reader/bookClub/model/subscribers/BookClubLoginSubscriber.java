/*
 * Rx subscriber for the book club login POST. onNext copies each set-cookie header value into the
 * Android WebKit cookie store under the host of baseUrl, then syncs cookies. onCompleted reports
 * success to the session listener, and onError passes on the exception message.
 */
package velvitro.reader.bookClub.model.subscribers;

import android.net.Uri;

import java.util.List;

import velvitro.reader.bookClub.model.BookClubInteract;
import velvitro.reader.utils.network.NetworkUtils;

import org.json.JSONObject;

import retrofit2.Response;

import rx.Subscriber;

public class BookClubLoginSubscriber extends Subscriber<Response<JSONObject>> {

    private BookClubInteract.OnBookClubSessionListener listener;
    private NetworkUtils mNetworkUtils;
    private final String baseUrl;

    public BookClubLoginSubscriber(String baseUrl, BookClubInteract.OnBookClubSessionListener listener) {
        this.baseUrl = baseUrl;
        this.listener = listener;
        this.mNetworkUtils = new NetworkUtils();
    }

    @Override
    public void onCompleted() {
        // Rx calls this after onNext, so the cookies are already stored when the listener hears of
        // success.
        listener.onSuccess();
    }

    @Override
    public void onError(Throwable e) {
        listener.onError(e.getMessage());
    }

    @Override
    public void onNext(Response<JSONObject> response) {
        // An empty list stores nothing, but synCookies still runs.
        List<String> cookies = response.headers().values("set-cookie");
        for (String cookie : cookies) {
            // Cookies are keyed only by the host parsed from baseUrl, not by its path.
            mNetworkUtils.addCookiesToAndroidWebKit(Uri.parse(baseUrl).getHost(), cookie);
        }
        mNetworkUtils.synCookies();
    }
}
