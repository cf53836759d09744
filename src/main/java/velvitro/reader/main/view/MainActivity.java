/*
 * Hosts the main screen: drawer taps and the presenter's view callbacks all end in
 * loadFragmentIntoContainer. That method creates a section's fragment once under its tag, and
 * after that only hides and shows fragments in the single container. Incoming intents and activity
 * results go to MainPresenterImpl, which calls back through the MainView methods, while
 * PicturePresenterImpl handles the profile photo picked through the chooser dialog. State shared
 * with the rest of the app is read from AppStates: the params that decide which drawer items show,
 * a pending catalog resource, the book club token and the language code.
 */
package velvitro.reader.main.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.ReaderAppCompatActivity;
import velvitro.reader.brandingLogin.view.BrandingLoginActivity;
import velvitro.reader.bookClub.view.BookClubViewFragment;
import velvitro.reader.favorites.view.FavoritesFragment;
import velvitro.reader.findaway.model.network.response.FindawayResource;
import velvitro.reader.findaway.view.FindawayFragment;
import velvitro.reader.help.view.HelpFragment;
import velvitro.reader.history.view.HistoryFragment;
import velvitro.reader.holds.view.HoldsFragment;
import velvitro.reader.library.view.LibraryFragment;
import velvitro.reader.logIn.view.intents.LoginIntent;
import velvitro.reader.logOut.view.LogOutViewFragment;
import velvitro.reader.main.model.MainInteractImpl;
import velvitro.reader.main.model.network.response.ParamsResponse;
import velvitro.reader.main.presenter.MainPresenterImpl;
import velvitro.reader.main.view.intents.OpenExternalBrowserIntent;
import velvitro.reader.main.view.widgets.MainNavigationView;
import velvitro.reader.otk.view.CatalogOtkFragment;
import velvitro.reader.otk.view.OtkWebviewFragment;
import velvitro.reader.settings.view.SettingsFragment;
import velvitro.reader.statistics.view.StatisticsViewFragment;
import velvitro.reader.picture.presenter.PicturePresenterImpl;
import velvitro.reader.picture.view.PictureView;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.permissions.PermissionsManager;
import velvitro.reader.utils.widgets.CustomAlertDialogBuilder;

/**
 * The launcher: a toolbar, the drawer with the sections and one container in which the sections'
 * fragments are shown one at a time. Every intent it receives goes to the presenter.
 */
public class MainActivity extends ReaderAppCompatActivity implements MainView, PictureView {

    /**
     * Request codes: REQUEST_PICTURE is matched in onActivityResult, and
     * REQUEST_STORAGE_PERMISSION in onRequestPermissionsResult.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 100;
    public static final int REQUEST_PICTURE = 101;
    /**
     * One tag per section, used both as the key that createFragment and sectionTitle switch on and
     * as the tag that finds the existing fragment again.
     */
    public static final String TAG_CATALOG = "fragment_catalog";
    public static final String TAG_LIBRARY = "fragment_library";
    public static final String TAG_HOLDS = "fragment_holds";
    public static final String TAG_HISTORY = "fragment_history";
    public static final String TAG_FAVORITES = "fragment_favorites";
    public static final String TAG_STATISTICS = "fragment_statistics";
    public static final String TAG_BOOK_CLUB = "fragment_book_club";
    public static final String TAG_HELP = "fragment_help";
    public static final String TAG_SETTINGS = "fragment_settings";
    public static final String TAG_ACCOUNT = "fragment_account";
    public static final String TAG_FINDAWAY = "fragment_findaway";

    private MainPresenterImpl mMainPresenter;
    private DrawerLayout mDrawerLayout;
    private MainNavigationView mNavigationView;
    /**
     * Tag of the section last shown through loadFragmentIntoContainer; it stays empty until the
     * first section loads.
     */
    private String mCurrentFragmentTag = "";
    private PicturePresenterImpl mPicturePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        mNavigationView = findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this::onNavigationItemSelected);

        // Below Android 13 the storage permission is checked first and the cache folders are made
        // when its result comes back; from Android 13 on, they are made here directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PermissionsManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_STORAGE_PERMISSION);
        } else {
            App.createCacheFolders();
        }
        // The launch intent is passed on only after both presenters exist and the drawer items
        // match the current params.
        mPicturePresenter = new PicturePresenterImpl(this);
        mMainPresenter = new MainPresenterImpl(this, new MainInteractImpl());
        inflateMenuWithParams();
        mMainPresenter.notifyIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // launched the activity.
        setIntent(intent);
        mMainPresenter.notifyIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the main presenter first, including picture picks, which are then
        // also handled below.
        mMainPresenter.notifyResult(requestCode, resultCode, data);
        // A picked image is copied into the cache as profile_picture.jpg, replacing any earlier
        // copy, and the file goes to the picture presenter. If opening or copying throws,
        // refreshPhotoProfile redraws the photo views instead.
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File photo = new File(getCacheDir(), "profile_picture.jpg");
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
                mPicturePresenter.updateUserPicture(photo);
            } catch (Exception e) {
                refreshPhotoProfile();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This runs whatever the user answered, so the folders are made whether or not the
        // permission was granted.
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            App.createCacheFolders();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does the activity
        // handle back.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private boolean onNavigationItemSelected(MenuItem item) {
        // Catalog, library, holds and settings go through their MainView methods, and catalog also
        // opens a pending resource. An unknown id changes nothing, yet the drawer still closes and
        // the tap is reported as handled.
        switch (item.getItemId()) {
            case R.id.nav_catalog:
                loadCatalogView();
                break;
            case R.id.nav_library:
                loadLibraryView();
                break;
            case R.id.nav_holds:
                loadHoldView();
                break;
            case R.id.nav_history:
                loadFragmentIntoContainer(TAG_HISTORY);
                break;
            case R.id.nav_favorites:
                loadFragmentIntoContainer(TAG_FAVORITES);
                break;
            case R.id.nav_statistics:
                loadFragmentIntoContainer(TAG_STATISTICS);
                break;
            case R.id.nav_book_club:
                loadFragmentIntoContainer(TAG_BOOK_CLUB);
                break;
            case R.id.nav_help:
                loadFragmentIntoContainer(TAG_HELP);
                break;
            case R.id.nav_settings:
                loadSettingsView();
                break;
        }
        mDrawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The fragment of a section, made the first time the section opens.
     */
    private Fragment createFragment(String fragmentTag) {
        // An unknown tag gives null, which loadFragmentIntoContainer treats as nothing to show.
        // The account fragment is handed this activity.
        switch (fragmentTag) {
            case TAG_FINDAWAY:
                return FindawayFragment.newInstance();
            case TAG_HOLDS:
                return HoldsFragment.getInstance();
            case TAG_HISTORY:
                return HistoryFragment.getInstance();
            case TAG_FAVORITES:
                return FavoritesFragment.getInstance();
            case TAG_CATALOG:
                return CatalogOtkFragment.getInstance();
            case TAG_BOOK_CLUB:
                return BookClubViewFragment.newInstance();
            case TAG_HELP:
                return HelpFragment.getInstance();
            case TAG_STATISTICS:
                return StatisticsViewFragment.getInstance();
            case TAG_LIBRARY:
                return LibraryFragment.getInstance();
            case TAG_SETTINGS:
                return new SettingsFragment();
            case TAG_ACCOUNT:
                return LogOutViewFragment.getInstance(this);
            default:
                return null;
        }
    }

    /**
     * The title that a section sets when it is shown again.
     */
    private static int sectionTitle(String fragmentTag) {
        // Zero means no title; TAG_FINDAWAY falls here, so opening it leaves the title unchanged.
        switch (fragmentTag) {
            case TAG_CATALOG: return R.string.CATALOG;
            case TAG_LIBRARY: return R.string.BOOKSHELVES;
            case TAG_HOLDS: return R.string.HOLDS;
            case TAG_HISTORY: return R.string.HISTORY;
            case TAG_FAVORITES: return R.string.STRING_FAVORITES;
            case TAG_STATISTICS: return R.string.STATISTICS;
            case TAG_BOOK_CLUB: return R.string.BOOK_CLUB;
            case TAG_HELP: return R.string.HELP;
            case TAG_SETTINGS: return R.string.SETTINGS;
            case TAG_ACCOUNT: return R.string.ASSOCIATED;
            default: return 0;
        }
    }

    public String getCurrentFragmentTag() {
        return mCurrentFragmentTag;
    }

    @Override
    public void loadFragmentIntoContainer(String fragmentTag) {
        FragmentManager manager = getSupportFragmentManager();
        // An existing fragment is reused, so a section keeps its state and its web page between
        // visits.
        Fragment fragment = manager.findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = createFragment(fragmentTag);
            // An unknown tag returns before anything is hidden, so the current section stays on
            // screen and mCurrentFragmentTag keeps its value.
            if (fragment == null) return;
            // Committing now rather than queuing lets the show below, and callers that look the
            // fragment up by tag right afterwards, find it already added. Allowing state loss
            // keeps this from throwing after the activity state is saved.
            manager.beginTransaction().add(R.id.main_container, fragment, fragmentTag).commitNowAllowingStateLoss();
            // A new section loads in onCreateView and gets no onHiddenChanged(false), which titles every later show.
            int title = sectionTitle(fragmentTag);
            if (title != 0) setTitle(title);
        }
        FragmentTransaction transaction = manager.beginTransaction();
        // Every other fragment in the main container is hidden. For example, opening help while
        // catalog and library were added hides both, so one section stays visible.
        for (Fragment other : manager.getFragments()) {
            if (other != fragment && other.getId() == R.id.main_container) transaction.hide(other);
        }
        transaction.show(fragment).commitNowAllowingStateLoss();
        mCurrentFragmentTag = fragmentTag;
    }

    @Override
    public void loadCatalogView() {
        loadFragmentIntoContainer(TAG_CATALOG);
        // A resource id left pending in AppStates is used once: it is cleared before loading, so a
        // later visit to the catalog does not open it again.
        String pendingId = AppStates.sharedAppStates().getPendingNavigationResource();
        if (!pendingId.isEmpty()) {
            AppStates.sharedAppStates().setPendingNavigationResource("");
            loadCatalogViewInfo(pendingId);
        }
    }

    @Override
    public void loadLibraryView() {
        loadFragmentIntoContainer(TAG_LIBRARY);
    }

    @Override
    public void loadHoldView() {
        loadFragmentIntoContainer(TAG_HOLDS);
    }

    @Override
    public void loadBookCLub() {
        // Unlike the other sections, the book club fragment is added hidden and is not shown here.
        // It is prepared without changing the visible section or mCurrentFragmentTag.
        FragmentManager manager = getSupportFragmentManager();
        BookClubViewFragment fragment = (BookClubViewFragment) manager.findFragmentByTag(TAG_BOOK_CLUB);
        if (fragment == null) {
            fragment = BookClubViewFragment.newInstance();
            manager.beginTransaction().add(R.id.main_container, fragment, TAG_BOOK_CLUB).hide(fragment)
                    .commitNowAllowingStateLoss();
        }
        // An empty token means there is no book club session, so the fragment shows its session
        // error instead of loading.
        if (AppStates.sharedAppStates().getBookClubToken().isEmpty()) {
            fragment.showErrorSession();
        } else {
            fragment.loadBookClub();
        }
    }

    @Override
    public void loadLoginView() {
        new LoginIntent(this).launch();
    }

    @Override
    public void loadLoginBrandingView() {
        startActivity(new Intent(this, BrandingLoginActivity.class));
        // Finishing removes this activity, so back from the branding login does not return to it.
        finish();
    }

    @Override
    public void loadUserInfoNavBar() {
        mNavigationView.loadUserValues();
    }

    public void loadLogOutView() {
        loadFragmentIntoContainer(TAG_ACCOUNT);
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void loadSettingsView() {
        loadFragmentIntoContainer(TAG_SETTINGS);
    }

    /**
     * Applies the language chosen in the settings when it differs from the one shown.
     */
    @Override
    public void refreshLocaleIfNecessary() {
        // Only the language part is compared. A stored "es" against a shown Spanish-Spain locale
        // counts as equal, so nothing happens; a difference sets the default locale, updates the
        // resources and recreates the activity so its strings reload.
        Locale locale = new Locale(AppStates.sharedAppStates().getLanguageCode());
        Configuration configuration = getResources().getConfiguration();
        if (!configuration.getLocales().get(0).getLanguage().equals(locale.getLanguage())) {
            Locale.setDefault(locale);
            configuration.setLocale(locale);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            recreate();
        }
    }

    @Override
    public void reloadViews() {
        loadUserInfoNavBar();
        inflateMenuWithParams();
    }

    @Override
    public void loadCatalogViewInfo(String id) {
        // The section is loaded first so that a fragment exists under TAG_CATALOG before the cast.
        loadFragmentIntoContainer(TAG_CATALOG);
        ((CatalogOtkFragment) getSupportFragmentManager().findFragmentByTag(TAG_CATALOG)).loadOtkResourceInfo(id);
    }

    /**
     * Shows the drawer's sections that the library's params switch on.
     */
    @Override
    public void inflateMenuWithParams() {
        // Catalog, library, holds and settings are never hidden here; only these four items follow
        // the params.
        ParamsResponse params = AppStates.sharedAppStates().getAppParams();
        Menu menu = mNavigationView.getMenu();
        menu.findItem(R.id.nav_history).setVisible(params.historyEnabled);
        menu.findItem(R.id.nav_statistics).setVisible(params.statisticsEnabled);
        menu.findItem(R.id.nav_book_club).setVisible(params.bookClubEnabled);
        menu.findItem(R.id.nav_help).setVisible(params.helpEnabled);
    }

    @Override
    public void showAlertDialog(int titleResource, int messageResource, int btnResource,
                                DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        // The dialog is built on the UI thread, so callers on any thread can use it. OK runs
        // okListener, and the second button, labelled btnResource, runs cancelListener.
        runOnUiThread(() -> new CustomAlertDialogBuilder(this)
                .setTitle(titleResource)
                .setMessage(messageResource)
                .setPositiveButton(R.string.STRING_OK, okListener)
                .setNegativeButton(btnResource, cancelListener)
                .show());
    }

    @Override
    public void showAlertDialog(int titleResource, int messageResource, int btnResource, DialogInterface.OnClickListener onClickListener) {
        runOnUiThread(() -> new CustomAlertDialogBuilder(this)
                .setTitle(titleResource)
                .setMessage(messageResource)
                .setPositiveButton(btnResource, onClickListener)
                .show());
    }

    @Override
    public void showUnlinkedDevice() {
        // The dialog can't be cancelled, so it closes only through OK, and that button always
        // reaches notifyUnlinkedEvent.
        new CustomAlertDialogBuilder(this)
                .setTitle(R.string.STRING_UNLINKED_DEVICE_TITLE)
                .setMessage(R.string.STRING_UNLINKED_DEVICE_MESSAGE)
                .setCancelable(false)
                .setPositiveButton(R.string.STRING_OK, (dialog, which) -> {
                    dialog.dismiss();
                    mMainPresenter.notifyUnlinkedEvent();
                })
                .show();
    }

    /**
     * Back online: the session is renewed, and a photo or a setting whose upload failed is sent again.
     */
    @Override
    public void refreshConnections() {
        mMainPresenter.notifyRefreshConnections();
        mPicturePresenter.notifyNetworkChange();
    }

    /**
     * Nothing happens here on lost connectivity or on an unhandled exception.
     */
    @Override
    protected void notifyNotConnected() {
    }

    @Override
    protected void notifyUnhandledException() {
    }

    @Override
    public void showChooseImageModeDialog() {
        new CustomAlertDialogBuilder(this)
                .setTitle(R.string.STRING_PROFILE_PHOTO)
                .setItems(R.array.profile_photo_options, (dialog, which) -> {
                    // Item 0 opens a content picker for any image type, whose result returns as
                    // REQUEST_PICTURE; any other item deletes the current photo.
                    if (which == 0) {
                        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICTURE);
                    } else {
                        mPicturePresenter.deletePhotoUser();
                    }
                })
                .setNegativeButton(R.string.STRING_CANCEL, null)
                .show();
    }

    /**
     * Upload and delete results may arrive on a background thread.
     */
    @Override
    public void refreshPhotoProfile() {
        runOnUiThread(() -> {
            loadUserInfoNavBar();
            // The account section may never have been opened, and in that case only the drawer is
            // refreshed.
            Fragment account = getSupportFragmentManager().findFragmentByTag(TAG_ACCOUNT);
            if (account != null) ((LogOutViewFragment) account).requestLoadUserPhoto();
        });
    }

    @Override
    public void loadOtks() {
        // Every web section except the book club loads its page; the book club loads through
        // loadBookCLub and its token.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OtkWebviewFragment && !(fragment instanceof BookClubViewFragment))
                ((OtkWebviewFragment) fragment).loadOtkWeb();
        }
    }

    @Override
    public void reloadOtks() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Unlike loadOtks, this also reloads the book club.
            if (fragment instanceof OtkWebviewFragment) ((OtkWebviewFragment) fragment).reload();
        }
    }

    @Override
    public void requestDownloadFreeEpub(String recordId) {
        // The library section is shown first so that its fragment exists before the free download
        // request goes to its presenter.
        loadLibraryView();
        LibraryFragment.getInstance().getPresenter().requestFreeDownload(recordId);
    }

    @Override
    public void requestDownloadFreePdf(String recordId) {
        // PDF links take the same path as EPUB links.
        requestDownloadFreeEpub(recordId);
    }

    /**
     * A media link without a record id opens in the browser, as such EPUB and PDF links do.
     */
    @Override
    public void requestDownloadFreeMedia(String recordId) {
        // For example, a link whose query carries recordId=7 is downloaded through the library,
        // while a link whose query has no recordId opens in the browser.
        if (Uri.parse(recordId).getQueryParameter("recordId") == null) new OpenExternalBrowserIntent(recordId).launch();
        else requestDownloadFreeEpub(recordId);
    }

    @Override
    public void requestDownloadCheckOut(String recordId) {
        loadLibraryView();
        // Checked-out titles go through the library's download-button handler rather than the free
        // download.
        LibraryFragment.getInstance().getPresenter().onClickDownloadButton(recordId);
    }

    @Override
    public void loadFindawayPlayer(FindawayResource response) {
        // Loading the section first makes sure the Findaway fragment exists before the resource is
        // handed to it.
        loadFragmentIntoContainer(TAG_FINDAWAY);
        ((FindawayFragment) getSupportFragmentManager().findFragmentByTag(TAG_FINDAWAY)).setFindawayResource(response);
    }
}
