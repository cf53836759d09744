/*
 * Web view fragment for the terms, privacy, register, forgot-password and account-creation pages,
 * shared through one static instance. getInstance returns the recorded instance or makes a new
 * one. onCreate records whichever instance the system creates, and onDestroy clears the record
 * only if it still points to that instance. Each load method picks a URL and passes it to the
 * inherited loadUrl; swipe-refresh is turned off once the view exists.
 */
package velvitro.reader.information.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import velvitro.reader.R;
import velvitro.reader.otk.view.OtkWebviewFragment;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.network.NetworkUtils;

public class InformationWebViewFragment extends OtkWebviewFragment {

    /**
     * Set in getInstance and onCreate, and cleared in onDestroy.
     */
    private static InformationWebViewFragment mInstance;

    /**
     * Returns the live instance, creating a new one when none is alive.
     */
    public static InformationWebViewFragment getInstance() {
        if (mInstance == null)
            mInstance = new InformationWebViewFragment();
        return mInstance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the shared reference so an instance created by the system, not by
        // getInstance, becomes the one returned.
        mInstance = this;
    }

    @Override
    public void onDestroy() {
        // The identity check keeps the destruction of an older instance from clearing a newer one
        // already recorded.
        if (mInstance == this)
            mInstance = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the inherited view setup exists before refresh is disabled.
        disableSwipeRefresh();
    }

    public void loadTerms() {
        loadUrl(getString(R.string.termsUrl));
    }

    public void loadPrivacy() {
        loadUrl(getString(R.string.privacyUrl));
    }

    public void loadRegister() {
        // Unlike terms and privacy, this URL comes from AppStates at call time, not from a string
        // resource.
        loadUrl(AppStates.sharedAppStates().getRegistrationUrl());
    }

    public void loadCreateAdobeAccount() {
        // Cookie clearing is done before the request, so the page loads after it.
        NetworkUtils.clearCookiesFromAndroidWebKit();
        loadUrl(getString(R.string.create_adobe_accountUrl));
    }

    public void loadForgotPassword() {
        loadUrl(AppStates.sharedAppStates().getAppParams().getForgotPassword());
    }
}
