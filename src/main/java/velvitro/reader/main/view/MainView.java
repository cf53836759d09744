/*
 * Declares the operations the main screen exposes to the rest of the app. These cover switching
 * between the catalog, library, hold, book club, login and settings sections, and refreshing the
 * locale, menu and views. They also cover showing alert dialogs, handling an unlinked device,
 * requesting downloads, and opening the Findaway player for a resource. Callers depend only on
 * this contract, not on a concrete screen.
 */
package velvitro.reader.main.view;

import android.content.DialogInterface;

import velvitro.reader.findaway.model.network.response.FindawayResource;

public interface MainView {

    void loadCatalogView();

    void loadLibraryView();

    void loadHoldView();

    void loadBookCLub();

    void loadLoginView();

    void loadLoginBrandingView();

    void loadUserInfoNavBar();

    void loadSettingsView();

    void refreshLocaleIfNecessary();

    void reloadViews();

    void loadCatalogViewInfo(String id);

    void loadFragmentIntoContainer(String fragmentTag);

    void inflateMenuWithParams();

    void showAlertDialog(int titleResource, int messageResource, int btnResource, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener);

    void showAlertDialog(int titleResource, int messageResource, int btnResource, DialogInterface.OnClickListener onClickListener);

    void showUnlinkedDevice();

    void loadOtks();

    void reloadOtks();

    void requestDownloadFreeEpub(String recordId);

    void requestDownloadFreePdf(String recordId);

    void requestDownloadFreeMedia(String recordId);

    void requestDownloadCheckOut(String recordId);

    void loadFindawayPlayer(FindawayResource response);


}
