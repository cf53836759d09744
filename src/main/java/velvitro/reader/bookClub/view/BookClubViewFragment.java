/*
 * Web view screen for the book club, built on OtkWebviewFragment. newInstance tags its arguments
 * with the BOOK_CLUB type, and onCreate sets the title. loadBookClub opens a login URL built from
 * the configured book club URL and the stored token. Swipe refresh is disabled and reload does
 * nothing. Back navigation runs history.back inside the page, and showing the view first clicks an
 * in-page control through script.
 */
package velvitro.reader.bookClub.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import velvitro.reader.R;
import velvitro.reader.otk.model.enums.OTK_TYPE;
import velvitro.reader.otk.view.OtkWebviewFragment;
import velvitro.reader.utils.AppStates;

public class BookClubViewFragment extends OtkWebviewFragment implements BookClubView {

    private boolean isLoading = false;


    public static BookClubViewFragment newInstance() {
        BookClubViewFragment fragment = new BookClubViewFragment();
        // The capacity of 2 is only a sizing hint; one int is stored.
        final Bundle args = new Bundle(2);
        // The enum ordinal is stored, so reordering OTK_TYPE changes what this value means.
        args.putInt("viewtype_fragment", OTK_TYPE.BOOK_CLUB.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleApp = getString(R.string.BOOK_CLUB);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        disableSwipeRefresh();
    }

    @Override
    public void reload() {

    }


    @Override
    public void loadBookClub() {
        // isLoading is private and never cleared in this class, so only the first call loads the
        // URL on a given fragment instance.
        if (!isLoading){
            isLoading = true;
            // With base B and token t1 the result is B/auth/tokenin/t1?app=android.
            final String urlLogin = AppStates.sharedAppStates().getAppParams().getUrlBookClub() + "/auth/tokenin/"
                    + AppStates.sharedAppStates().getBookClubToken()+"?app=android";
            loadUrl(urlLogin);
        }
    }

    @Override
    public void showOtkView() {
        // Clicks the first child of the second element with class navigateBack, using the page's
        // own $ function, before the parent shows the view.
        loadJavaScript("$(document.getElementsByClassName(\"navigateBack\")[1].children[0]).click()");
        super.showOtkView();
    }

    @Override
    public void showErrorSession() {
        showMaintenanceErrorView();
    }

    @Override
    public void navigateToOriginalUrl(){
        loadJavaScript("window.history.back()");
    }

}
