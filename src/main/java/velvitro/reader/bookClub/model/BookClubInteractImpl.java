/*
 * Requests a book club token and posts a book club login against a base URL set beforehand.
 * Results go to subscriber classes that report through an OnBookClubSessionListener. Network calls
 * run on the IO scheduler and deliver results on the Android main thread.
 */
package velvitro.reader.bookClub.model;

import java.util.concurrent.TimeUnit;

import velvitro.reader.bookClub.model.network.ProviderBookClubService;
import velvitro.reader.bookClub.model.network.request.BookClubRequest;
import velvitro.reader.bookClub.model.subscribers.BookClubLoginSubscriber;
import velvitro.reader.bookClub.model.subscribers.BookClubTokenSubscriber;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.network.NetworkUtils;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookClubInteractImpl {

  private final ProviderBookClubService mProviderBookClubService;
  private String baseUrl;

  public BookClubInteractImpl() {
    this.mProviderBookClubService = new ProviderBookClubService();
    // Creating the object resets the stored book club token to an empty string.
    AppStates.sharedAppStates().setBookClubToken("");
  }

  public void setBookClubUrl(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  public void getBookClubToken(@NotNull final BookClubInteract.OnBookClubSessionListener listener) {
    // The token request is built only after a one-second timer fires, so the session id and cookie
    // are read at that moment. The map returns null because the outer stream's value is never
    // used.
    Observable.timer(1000L, TimeUnit.MILLISECONDS).map(aLong -> {

      mProviderBookClubService.providerBookClubSessionNetworkService(baseUrl)
          .getTokenBookClub(AppStates.sharedAppStates().getVelvitroSessionId(),
              new NetworkUtils().getAwselbCookiFromLibrary())
          .subscribeOn(Schedulers.io())
          .unsubscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new BookClubTokenSubscriber(listener));

      return null;
    }).observeOn(AndroidSchedulers.mainThread()).subscribe();
  }

  public void postLoginBookClub(final BookClubInteract.OnBookClubSessionListener listener) {
    mProviderBookClubService.providerBookClubSessionNetworkService(baseUrl)
        .postLoginBookClub(new BookClubRequest())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BookClubLoginSubscriber(baseUrl, listener));
  }
}
