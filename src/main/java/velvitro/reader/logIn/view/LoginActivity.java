/*
 * Android login screen where the user picks a library, country and partner from spinners, enters
 * credentials, accepts the terms and starts activation. onCreate builds a LoginPresenterImpl,
 * hands each spinner the presenter's adapter and makes the presenter the selection listener; the
 * presenter then drives this screen through the LoginView callbacks to show or hide dialogs and
 * fields and to navigate home. Launch intents go through onNewIntent: an intent with an action
 * passes its data Uri to the presenter, and one without an action starts a new login. Register and
 * forgot-password links open either an external browser URL from the stored app parameters or the
 * in-app information screen.
 */
package velvitro.reader.logIn.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindBool;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.ReaderAppCompatActivity;
import velvitro.reader.information.view.intent.InformationIntent;
import velvitro.reader.logIn.model.LoginInteractImpl;
import velvitro.reader.logIn.model.models.VendorCredential;
import velvitro.reader.logIn.presenter.LoginPresenterImpl;
import velvitro.reader.main.model.network.response.ParamsResponse;
import velvitro.reader.main.view.intents.OpenExternalBrowserIntent;
import velvitro.reader.main.view.intents.UserActivatedIntent;
import velvitro.reader.otk.model.enums.OTK_TYPE;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.Utils;
import velvitro.reader.utils.network.NetworkUtils;
import velvitro.reader.utils.widgets.CustomAlertDialogBuilder;
import velvitro.reader.utils.widgets.CustomProgressDialog;
import velvitro.reader.utils.widgets.SpinnerWithTitle;

/**
 * User authentication view/controller
 */
public class LoginActivity extends ReaderAppCompatActivity implements LoginView, TextView.OnEditorActionListener, View.OnClickListener, View.OnFocusChangeListener {

    @BindView(R.id.termsTextView)
    AppCompatTextView txTerms = null;

    @BindView(R.id.layout_username)
    TextInputLayout inputEdtUserName;

    @BindView(R.id.layout_password)
    TextInputLayout inputEdtPassword;

    @BindView(R.id.edtUserName)
    AppCompatEditText edtUserName = null;

    @BindView(R.id.edtPassword)
    AppCompatEditText edtPassword = null;

    @BindView(R.id.lstVendorIds)
    SpinnerWithTitle lstLibraryList = null;

    @BindView(R.id.lstCountriesIds)
    SpinnerWithTitle lstCountryList = null;

    @BindView(R.id.lstPartnerLibrariesIds)
    SpinnerWithTitle lstPartnersLibraries = null;

    @BindView(R.id.termsCheckBox)
    AppCompatCheckBox chkTerms = null;

    @BindView(R.id.btnActivate)
    AppCompatButton btActivate = null;

    @BindView(R.id.register_button)
    AppCompatButton btRegister = null;

    @BindView(R.id.account_button_about)
    View btAbout = null;

    @BindView(R.id.account_button_privacy)
    View btPrivacy = null;

    @BindView(R.id.forgot_password_button)
    AppCompatButton txForgotPassword = null;

    /**
     * When true, register and forgot-password links may open URLs from the stored app parameters
     * in an external browser; loadInformation reads it.
     */
    @BindBool(R.bool.openUrlRequestOutside)
    boolean openUrlRequest;

    @BindString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY)
    String mErrorConnectionMessage;
    @BindString(R.string.STRING_ERROR_MESSAGE_DIALOG_MAX_ACTIVATIONS_DEVICES)
    String mMaxDevicesErrorMessage;

    private LoginPresenterImpl mLoginPresenter;

    private CustomProgressDialog mLoadingProgressDialog;
    private CustomProgressDialog mActivatingProgressDialog;

    /**
     * Set by a configuration change so that the next loadAppCredentials call skips exactly one
     * reload; loadAppCredentials resets it on every call.
     */
    private boolean rejectLoadCredentials = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        // The presenter must exist before the spinner adapters are read from it in the lines
        // below.
        mLoginPresenter = new LoginPresenterImpl(this, this, new LoginInteractImpl());
        mLoginPresenter.onCreateView();

        // Each spinner shows the presenter's adapter and reports selections back to the presenter
        // itself.
        lstLibraryList.setAdapter(mLoginPresenter.getClientLibraryItemListAdapter());
        lstLibraryList.setOnItemSelectedListener(mLoginPresenter);
        lstCountryList.setAdapter(mLoginPresenter.getCountryItemListAdapter());
        lstCountryList.setOnItemSelectedListener(mLoginPresenter);
        lstPartnersLibraries.setAdapter(mLoginPresenter.getPartnerLibraryItemListAdapter());
        lstPartnersLibraries.setOnItemSelectedListener(mLoginPresenter);

        edtUserName.setOnEditorActionListener(this);
        edtUserName.setOnFocusChangeListener(this);
        edtPassword.setOnEditorActionListener(this);

        // Libraries and credentials are requested before the launch intent is handled, so the
        // presenter gets the load request before any URI code or new-login notice.
        loadAppCredentials();

        // The launching intent goes through onNewIntent, so the first launch and later deliveries
        // share one path.
        if (getIntent() != null)
            onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // An intent with any action is handled only through its data Uri; if that Uri is null
        // nothing happens. An intent without an action means a fresh login.
        if (intent.getAction() != null) {
            final Uri uri = intent.getData();
            if (uri != null) {
                mLoginPresenter.provideUriCode(uri);
            }
        } else {

            mLoginPresenter.notifyStartNewLogin();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Android calls this only when the activity is kept across the change, so the next
        // loadAppCredentials call is told to skip one reload.
        rejectLoadCredentials = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d(getClass().getName(), "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        destroyDialogs();
    }

    /**
     * Dismisses both progress dialogs and clears the fields so neither dialog outlives the window.
     */
    private void destroyDialogs() {
        if (mLoadingProgressDialog != null)
            mLoadingProgressDialog.dismiss();
        mLoadingProgressDialog = null;

        if (mActivatingProgressDialog != null)
            mActivatingProgressDialog.dismiss();
        mActivatingProgressDialog = null;
    }

    @Override
    protected void onPostCreate(@Nullable final Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);

        App.clearNotification();
    }

    @Override
    public void refreshConnections() {
        // The reload is posted to the UI thread so this works when called from another thread; it
        // still obeys rejectLoadCredentials.
        runOnUiThread(this::loadAppCredentials);
    }

    @Override
    public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {

        // NEXT moves focus from the user name to the password; DONE starts the same activation as
        // the Activate button. Returning false lets the keyboard apply its own default action as
        // well.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            edtPassword.requestFocus();
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            mLoginPresenter.checkAndStartActivation();
        }
        return false;
    }

    @Override
    @OnClick({R.id.register_button, R.id.account_button_about, R.id.account_button_privacy,
            R.id.termsCheckBox, R.id.btnActivate, R.id.termsTextView, R.id.forgot_password_button})
    public void onClick(final View view) {
        // Views are matched by id against the bound fields. The terms checkbox is among the wired
        // ids but matches no branch, so a click on it only hides the keyboard.
        final int id = view.getId();
        if (id == btActivate.getId()) {
            mLoginPresenter.checkAndStartActivation();
        } else if (id == txTerms.getId()) {

            loadInformation(OTK_TYPE.TERMS);
        } else if (id == btAbout.getId()) {

            loadInformation(OTK_TYPE.ABOUT);
        } else if (id == btPrivacy.getId()) {

            loadInformation(OTK_TYPE.PRIVACY);
        } else if (id == btRegister.getId()) {

            loadInformation(OTK_TYPE.REGISTER);
        } else if (id == txForgotPassword.getId()) {

            loadInformation(OTK_TYPE.FORGOT_PASSWORD);
        }
        // Runs after every branch, including clicks that matched none.
        Utils.hideKeyboard();


    }

    /**
     * Only REGISTER and FORGOT_PASSWORD can go to an external browser, and only when
     * openUrlRequest is set and app parameters exist; every other case, including missing
     * parameters, opens the in-app information screen.
     */
    private void loadInformation(final OTK_TYPE type) {

        if (openUrlRequest) {

            final ParamsResponse paramsResponse = AppStates.sharedAppStates().getAppParams();

            if (paramsResponse != null) {

                // Types are compared by their numeric values.
                if (type.getNumVal() == OTK_TYPE.REGISTER.getNumVal()) {

                    // An empty URL and a missing connection both show the same no-connection
                    // error, and either way the method returns without opening the information
                    // screen.
                    if (!paramsResponse.getUrlRegister().isEmpty() && NetworkUtils.isConnectionAvailable()) {

                        new OpenExternalBrowserIntent(paramsResponse
                                .getUrlRegister()).launch();
                    } else {

                        showMessageError(mErrorConnectionMessage);
                    }

                    return;
                }

                if (type.getNumVal() == OTK_TYPE.FORGOT_PASSWORD.getNumVal()) {

                    if (!paramsResponse.getForgotPassword().isEmpty() && NetworkUtils.isConnectionAvailable()) {

                        new OpenExternalBrowserIntent(paramsResponse
                                .getForgotPassword()).launch();
                    } else {

                        showMessageError(mErrorConnectionMessage);
                    }

                    return;
                }
            }
        }

        new InformationIntent(LoginActivity.this, type).launch();
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        // Only the user name field has this listener. When it loses focus every space is removed,
        // e.g. " ab c " becomes "abc".
        if (!hasFocus && view != null) {
            edtUserName.setText(edtUserName.getText().toString().replace(" ", ""));
        }
    }

    @Override
    public void showProgressLoading() {
        // A second load (the connection check at start) must not leave the first dialog showing.
        if (mLoadingProgressDialog != null) mLoadingProgressDialog.dismiss();
        mLoadingProgressDialog = new CustomProgressDialog(this);
        mLoadingProgressDialog.setMessage(getString(R.string.STRING_POPUP_MESSAGE_LOADING));
        // Not cancelable, so it stays until hideProgressLoading or destroyDialogs dismisses it.
        mLoadingProgressDialog.setCancelable(false);
        mLoadingProgressDialog.show();
    }

    @Override
    public void hideProgressLoading() {
        // The field is copied to a local so the posted dismissal acts on this dialog even if
        // showProgressLoading replaces the field before it runs.
        final CustomProgressDialog loadingDialog = mLoadingProgressDialog;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            runOnUiThread(() -> loadingDialog.dismiss());
        }
    }

    @Override
    public void showProgressActivating() {
        // Each call builds a fresh non-cancelable dialog, which stays until hideProgressActivating
        // or destroyDialogs dismisses it.
        mActivatingProgressDialog = new CustomProgressDialog(LoginActivity.this);
        mActivatingProgressDialog.setTitle(getString(R.string.STRING_ACTIVATE));
        mActivatingProgressDialog.setMessage(getString(R.string.STRING_ACTIVATION_PROGRESS));
        mActivatingProgressDialog.setCancelable(false);
        mActivatingProgressDialog.show();
    }

    @Override
    public void hideProgressActivating() {
        // Dismissal is posted to the UI thread so this works when called from another thread.
        if (mActivatingProgressDialog != null && mActivatingProgressDialog.isShowing()) {
            runOnUiThread(() -> mActivatingProgressDialog.dismiss());
        }
    }

    @Override
    public void showAcceptTermsMessageError() {
        new CustomAlertDialogBuilder(this)
                .setTitle(R.string.STRING_ACTIVATE)
                .setMessage(getString(R.string.terms_no_accept))
                .setCancelable(false)
                .setPositiveButton(R.string.STRING_OK, (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void showMessageError(final String message) {

        // All of this runs on the UI thread. The activating dialog is hidden first so it does not
        // cover the alert, then a non-cancelable alert with a single OK button shows the message.
        runOnUiThread(() -> {
            hideProgressActivating();
            new CustomAlertDialogBuilder(LoginActivity.this)
                    .setTitle(getString(R.string.STRING_ERROR))
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.STRING_OK, (dialog, which) -> dialog.dismiss())
                    .show();
        });
    }

    @Override
    public void showMaxActivationDevicesMessageError() {

        // This hides the loading dialog, and showMessageError then hides the activating dialog, so
        // both progress dialogs are cleared before the alert appears.
        hideProgressLoading();

        showMessageError(mMaxDevicesErrorMessage);
    }

    @Override
    public void showForgotPasswordUrl() {
        txForgotPassword.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideForgotPasswordUrl() {
        txForgotPassword.setVisibility(View.GONE);
    }

    @Override
    public void showAutoRegister() {
        btRegister.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAutoRegister() {
        btRegister.setVisibility(View.GONE);
    }

    @Override
    public void showActivationSuccess() {
    }

    @Override
    public void setDefaultUserText(final String user) {
        edtUserName.setText(user);
    }

    @Override
    public void setDefaultPassText(final String pass) {
        edtPassword.setText(pass);
    }

    @Override
    public void checkTermsAndConditions() {
        chkTerms.setChecked(true);
    }

    @Override
    public void setClientLibrarySelect(final int libraryPosition) {
        lstLibraryList.setSelection(libraryPosition);
    }

    @Override
    public void hideLoginCredentials() {
        inputEdtUserName.setVisibility(View.GONE);
        inputEdtPassword.setVisibility(View.GONE);
    }

    @Override
    public void showLoginCredentials() {
        inputEdtUserName.setVisibility(View.VISIBLE);
        inputEdtPassword.setVisibility(View.VISIBLE);
    }

    @Override
    public void navigateToHome() {
        // finish removes the login screen so that Back from home does not return to it.
        new UserActivatedIntent(LoginActivity.this).launch();
        finish();
    }

    @Override
    protected void notifyNotConnected() {

    }

    @Override
    protected void notifyUnhandledException() {

    }

    private void loadAppCredentials() {
        // After a configuration change this skips one load; the flag is then reset so later calls
        // load normally.
        if (!rejectLoadCredentials) {
            loadOTKCredentials();
        }

        rejectLoadCredentials = false;
    }

    @Override
    public void loadOTKCredentials() {
        // The spinner title follows the build's resource flags: isLibrary takes precedence over
        // isState, and with neither set the title stays as laid out.
        if (getResources().getBoolean(R.bool.isLibrary)) {
            lstLibraryList.setTitleText(R.string.library);
        } else if (getResources().getBoolean(R.bool.isState)) {
            lstLibraryList.setTitleText(R.string.state);
        }

        mLoginPresenter.loadLibrariesAndCredentials();
    }

    @Override
    public boolean isTermsAccepted() {
        // Reports false if the checkbox is not bound.
        return chkTerms != null && chkTerms.isChecked();
    }

    @Override
    public String provideUserName() {
        // If the user name edit text itself is GONE, the password field's text is returned as the
        // user name.
        final AppCompatEditText editText = edtUserName.getVisibility() == View.GONE ? edtPassword : edtUserName;
        return editText.getText().toString();
    }

    @Override
    public String providePass() {
        // When the password layout is hidden, e.g. after setCredentials got an empty password
        // label, the password is the same string as the user name.
        return inputEdtPassword.getVisibility() == View.GONE ? provideUserName() : edtPassword.getText().toString();
    }

    @Override
    public void notifyLibraryDataSetChanged() {
        // The country spinner shows only with two or more entries. The library spinner is hidden
        // with one library and at most one country, shown but disabled with one library among
        // several countries, and otherwise shown and enabled. For example, 3 countries and 1
        // library give a visible, disabled spinner, while 1 country and 0 libraries give a
        // visible, enabled one.
        lstCountryList.setVisibility(lstCountryList.getCount() <= 1 ? View.GONE : View.VISIBLE);
        if(lstCountryList.getCount() <= 1 && lstLibraryList.getCount() == 1)
            lstLibraryList.setVisibility(View.GONE);
        else if(lstCountryList.getCount() > 1 && lstLibraryList.getCount() == 1) {
            lstLibraryList.setVisibility(View.VISIBLE);
            lstLibraryList.enableSpinnerView(false);
        } else {
            lstLibraryList.setVisibility(View.VISIBLE);
            lstLibraryList.enableSpinnerView(true);
        }
    }

    @Override
    public void notifyPartnerLibraryDataSetChanged() {
        // The partner spinner is hidden only when it has no entries.
        lstPartnersLibraries.setVisibility(lstPartnersLibraries.getCount() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setCredentials(VendorCredential vendorCredential) {
        // A null credential leaves hints and visibility unchanged. Otherwise the labels become the
        // field hints, and an empty password label hides the password layout, which makes
        // providePass return the user name.
        if (vendorCredential != null) {
            inputEdtUserName.setHint(vendorCredential.getUserCredential());
            inputEdtPassword.setVisibility(vendorCredential.getPasswordCredential().isEmpty() ? View.GONE : View.VISIBLE);
            inputEdtPassword.setHint(vendorCredential.getPasswordCredential());
        }
    }

    @Override
    public void clearEditTextCredentials() {
        edtUserName.setText("");
        // Focus goes back to the user name so the user can retype from the first field.
        edtUserName.requestFocus();
        edtPassword.setText("");
    }
}
