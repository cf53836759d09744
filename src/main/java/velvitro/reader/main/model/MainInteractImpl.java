/*
 * Fetches library params over the network on an IO thread and delivers them on the main thread to
 * a LibraryParamsSubscriber, which relays them to the caller's listener. It also clears session
 * state and answers login-status questions from shared app states and branding resources.
 */
package velvitro.reader.main.model;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.main.model.network.ProviderMainServices;
import velvitro.reader.main.model.subscribers.LibraryParamsSubscriber;
import velvitro.reader.utils.network.NetworkUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static velvitro.reader.utils.AppStates.sharedAppStates;

public class MainInteractImpl implements MainInteract {

  private final ProviderMainServices providerMainServices = new ProviderMainServices();

  /**
   * Requests params for the given libraryID, but the subscriber's default lookup still uses the
   * library id held in shared app states.
   */
  public void getLibraryParams(String libraryID, OnLibraryParamsListerner listener) {

    providerMainServices.provideLibraryParamsNetworkService()
        .getParamsLibraries(libraryID)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(() -> {
          // Runs when the subscription starts, before any response, so the listener first sees the
          // params stored by an earlier fetch.
          listener.onLibraryParamsPrepare(sharedAppStates().getAppParams());
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new LibraryParamsSubscriber(sharedAppStates().getLibraryId(), listener));
  }

  @Override public void getLibraryParams(OnLibraryParamsListerner listener) {

    providerMainServices.provideLibraryParamsNetworkService()
        .getParamsLibraries(sharedAppStates().getLibraryId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(() -> {
          listener.onLibraryParamsPrepare(sharedAppStates().getAppParams());
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new LibraryParamsSubscriber(sharedAppStates().getLibraryId(), listener));
  }

  @Override public void cleanSessions() {
    sharedAppStates().setKeyAppServiceToken("");
    NetworkUtils.clearCookiesFromAndroidWebKit();
  }

  public boolean hasUserLogged() {
    return sharedAppStates().hasUserLogged();
  }

  public boolean hasUserLoggedByBranding(){
    // True when the branding resources enable either OAuth login or URL login.
    return App.getContext().getResources().getBoolean(R.bool.hasOauthLogin) || App.getContext().getResources().getBoolean(R.bool.hasUrlLogin);
  }
}
