/*
 * Drives the main screen from incoming intents and model callbacks, routing each intent action to
 * a view and starting OTK login, library params, book club token and loan requests as needed. OTK
 * refreshes are guarded by a pending flag and a main-looper timer: a started refresh blocks
 * further ones, and the timer clears the flag and requests again, so the session renews on a fixed
 * period while the presenter lives. Login success loads OTKs, user info and the book club, and
 * each of the three params callbacks re-inflates the menu.
 */
package velvitro.reader.main.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.bookClub.model.BookClubInteract;
import velvitro.reader.bookClub.model.BookClubInteractImpl;
import velvitro.reader.library.model.LibraryInteractImpl;
import velvitro.reader.libraryInformationBook.view.intent.LibraryInformationBookIntent;
import velvitro.reader.logIn.model.LoginInteract;
import velvitro.reader.logIn.model.LoginInteractImpl;
import velvitro.reader.main.model.MainInteract;
import velvitro.reader.main.model.MainInteractImpl;
import velvitro.reader.main.model.network.response.ParamsResponse;
import velvitro.reader.main.view.MainView;
import velvitro.reader.notification.model.NOTIFICATION_TYPE;
import velvitro.reader.settings.model.SettingsInteractImpl;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.firebase.AppFirebaseAnalytics;
import velvitro.reader.utils.firebase.AppFirebaseCrashlytics;

import static velvitro.reader.utils.AppStates.sharedAppStates;

/**
 * @see MainPresenter
 */
public class MainPresenterImpl implements MainPresenter, LoginInteract.OnLoginFinishedListener,
    MainInteract.OnLibraryParamsListerner {

  private final MainView mainView;
  private final MainInteractImpl mainInteract;
  private final LoginInteractImpl mLoginInteract;
  private final BookClubInteractImpl mBookClubInteract;
  private final LibraryInteractImpl mLibraryInteract;
  private final SettingsInteractImpl mSettingsInteract;
  /**
   * Set when a refresh starts and cleared only by renewSession or notifyRefreshConnections; while
   * set, requestOtkSession just asks the view to reload OTKs.
   */
  private boolean isPendingRequestOtkSession = false;
  /**
   * 1000 * 60 * 20 = 1,200,000 ms, which is twenty minutes between renewals.
   */
  private static int RENEW_SESSION_DELAY = 1000 * 60 * 20;
  /**
   * Bound to the main looper, so renewSession runs on the UI thread alongside the view calls.
   */
  private final Handler renewHandler = new Handler(Looper.getMainLooper());
  /**
   * Read once from resources; when true, a launcher intent opens the login view before any session
   * check.
   */
  private boolean forceLoginAtFirstOpening;

  public MainPresenterImpl(MainView mainView, MainInteractImpl mainInteract) {
    this.mainView = mainView;
    this.mainInteract = mainInteract;
    mLoginInteract = new LoginInteractImpl();
    mBookClubInteract = new BookClubInteractImpl();
    mLibraryInteract = new LibraryInteractImpl();
    mSettingsInteract = new SettingsInteractImpl();
    forceLoginAtFirstOpening =
        App.getContext().getResources().getBoolean(R.bool.forceLoginAtOpening);
  }

  @Override public void requestOtkSession() {
    if (!isPendingRequestOtkSession) {
      isPendingRequestOtkSession = true;
      // Clearing the stored token and WebKit cookies comes before the login call, so the new
      // session is requested from an empty state.
      mainInteract.cleanSessions();
      requestRefreshOtkSession();
      // Removing before posting keeps a single renewal timer pending.
      renewHandler.removeCallbacks(renewSession);
      renewHandler.postDelayed(renewSession, RENEW_SESSION_DELAY);
    } else {
      mainView.reloadOtks();
    }
  }

  public void notifyUnlinkedEvent() {
    // Clears user data, then replays a plain ACTION_MAIN intent; it has no launcher category, so
    // routing goes straight to the branding or logged-in checks.
    App.clearAllDataUser();
    notifyIntent(new Intent(Intent.ACTION_MAIN));
  }

  private void requestRefreshOtkSession() {
    mLoginInteract.loginOtkUser(this);
  }

  private void requestParamsLibrary() {
    mainInteract.getLibraryParams(this);
  }

  private void requestBookClubToken() {
    // Runs only when stored params enable the book club; the view loads the book club on both
    // success and error.
    if (sharedAppStates().getAppParams().bookClubEnabled) {
      mBookClubInteract.setBookClubUrl(sharedAppStates().getAppParams().getUrlBookClub());
      mBookClubInteract.getBookClubToken(new BookClubInteract.OnBookClubSessionListener() {
        @Override public void onSuccess() {
          mainView.loadBookCLub();
        }

        @Override public void onError(String message) {
          mainView.loadBookCLub();
        }
      });
    }
  }

  /**
   * Clearing the flag first is required, or requestOtkSession would only reload OTKs and stop the
   * chain; requestOtkSession reposts this runnable, so it repeats every twenty minutes.
   */
  private Runnable renewSession = () -> {
    isPendingRequestOtkSession = false;
    requestOtkSession();
  };

  public void notifyRefreshConnections() {
    // On reconnection a logged-in user gets a forced refresh regardless of the pending flag;
    // pending holds are posted either way.
    if (mainInteract.hasUserLogged()) {
      isPendingRequestOtkSession = false;
      requestOtkSession();
      requestBookClubToken();
    }
    mSettingsInteract.postPendingPatronsAutoAcceptHolds();
  }

  public void notifyIntent(Intent intent) {
    // Intents with no action are ignored.
    if (intent == null || intent.getAction() == null) return;

    AppFirebaseCrashlytics.logCrashlytics("MainNotifyIntent", intent.getAction());
    if (intent.getAction().equalsIgnoreCase("action_user_logged")) {

      // Right after login this fetches params, runs the login-success effects directly, reloads
      // views, picks the landing view and requests active loans.
      requestParamsLibrary();
      onLoginSuccess();
      mainView.reloadViews();
      loadLoggedUserView();
      mLibraryInteract.requestActiveLoan();
      // The renewal timer runs on the main looper and replaces any pending one.
      renewHandler.removeCallbacks(renewSession);
      renewHandler.postDelayed(renewSession, RENEW_SESSION_DELAY);
    } else if (intent.getAction().equalsIgnoreCase(NOTIFICATION_TYPE.NOTIFICATION_HOLD.getStringVal())) {
      // Each notification action logs an analytics event suffixed with the type's number, then
      // opens its view.
      AppFirebaseAnalytics.getInstance()
          .logFirebaseEvent("event_notification_open_type_" + NOTIFICATION_TYPE.NOTIFICATION_HOLD.getNumVal());
      mainView.loadHoldView();
    } else if (intent.getAction()
        .equalsIgnoreCase(NOTIFICATION_TYPE.NOTIFICATION_EXPIRED.getStringVal())) {
      AppFirebaseAnalytics.getInstance()
          .logFirebaseEvent("event_notification_open_type_" + NOTIFICATION_TYPE.NOTIFICATION_EXPIRED.getNumVal());
      mainView.loadLibraryView();
    } else if (intent.getAction()
        .equalsIgnoreCase(NOTIFICATION_TYPE.NOTIFICATION_NORMAL.getStringVal())) {
      AppFirebaseAnalytics.getInstance()
          .logFirebaseEvent("event_notification_open_type_" + NOTIFICATION_TYPE.NOTIFICATION_NORMAL.getNumVal());
      mainView.loadOtks();
      mainView.loadCatalogView();
    } else if (intent.getAction()
        .equalsIgnoreCase(NOTIFICATION_TYPE.NOTIFICATION_UNLINKED.getStringVal())) {
      AppFirebaseAnalytics.getInstance()
          .logFirebaseEvent("event_notification_open_type_" + NOTIFICATION_TYPE.NOTIFICATION_UNLINKED.getNumVal());
      mainView.showUnlinkedDevice();
    } else if (intent.getAction().equalsIgnoreCase(LibraryInformationBookIntent.ACTION_LIBRARY_INFORMATION)) {
     // Opens the catalogue record only when the extras carry the record id key; otherwise nothing
     // happens.
     if(intent.getExtras() != null && intent.getExtras().containsKey("bundler_record_id")){
       mainView.loadCatalogViewInfo(intent.getExtras().getString("bundler_record_id", ""));
     }
    } else if (intent.getAction().equalsIgnoreCase("action_settings_language")) {
      // A language change reruns the login-success effects so the menu and user info reload, then
      // shows settings.
      onLoginSuccess();
      mainView.loadSettingsView();
    } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_MAIN) || intent.getAction().equalsIgnoreCase(Intent.ACTION_VIEW)){

      if(intent.getData()!=null){
        Uri uri = Uri.parse(intent.getDataString());
        // A deep link's id query value is kept as the pending navigation resource, e.g. a URI
        // whose query is id=42 stores 42, which later sends loadLoggedUserView to the catalogue.
        if(uri.getQueryParameterNames().contains("id")){
          AppStates.sharedAppStates().setPendingNavigationResource(uri.getQueryParameter("id"));
        }
      }

      // For a launcher intent with forced login, the method returns before any session work.
      // Otherwise a logged-in user starts a refresh here, so the later requestOtkSession finds the
      // flag set and only reloads OTKs.
      if(intent.getCategories()!=null && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER)){
        if(forceLoginAtFirstOpening){
          mainView.loadLoginView();
          return;
        }
        if(mainInteract.hasUserLogged()){
          requestOtkSession();
        }
      }

      // Branding login takes priority over the stored logged-in state.
      if(mainInteract.hasUserLoggedByBranding()){
        mainView.loadLoginBrandingView();
      } else {
        if (mainInteract.hasUserLogged()) {
          requestOtkSession();
          requestParamsLibrary();

          // The settings extra selects the settings view; otherwise the library or catalogue is
          // chosen.
          if(intent.getExtras() != null && intent.getExtras().containsKey("action_load_view_settings")){
            mainView.loadSettingsView();
          } else {
            loadLoggedUserView();
          }

        } else {
          mainView.loadLoginView();
        }
      }
    }
  }

  /**
   * The library when there are loans and no pending record, else the catalogue, which opens it.
   */
  private void loadLoggedUserView() {
    if(!mLibraryInteract.getAllLoans().isEmpty() && AppStates.sharedAppStates().getPendingNavigationResource().isEmpty()){
      mainView.loadLibraryView();
    }else {
      mainView.loadCatalogView();
    }
  }

  @Override public void OnUnlinkedDevice() {
    mainView.showUnlinkedDevice();
  }

  /**
   * The view still loads OTKs after a failed login.
   */
  @Override public void onLoginError(String message) {
    Log.e(getClass().getName(), message);
    mainView.loadOtks();
  }

  /**
   * Also called directly from notifyIntent, not only as the login callback.
   */
  @Override public void onLoginSuccess() {
    Log.i(getClass().getName(), "------Resquest OTK Session------");
    requestBookClubToken();
    mainView.loadOtks();
    mainView.loadUserInfoNavBar();
  }

  @Override
  public void onLibraryParamsPrepare(ParamsResponse params) {
    // The menu is built from stored params at subscription and rebuilt on success or error, so it
    // reflects any newly stored params.
    mainView.inflateMenuWithParams();
  }

  @Override
  public void onLibraryParamsError(String message) {
    // On error the book club view is loaded as well.
    mainView.loadBookCLub();
    mainView.inflateMenuWithParams();
  }

  @Override
  public void onLibraryParamsSuccess(ParamsResponse params) {
    Log.i(getClass().getName(), "------Resquest Params App------");
    mainView.inflateMenuWithParams();
  }

  public void notifyResult(int requestCode, int resultCode, Intent data) {

  }
}
