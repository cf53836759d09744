/*
 * Screen for the branding login: it shows the library name and a terms checkbox, sends clicks on
 * the activate button to the presenter, and carries out the presenter's callbacks as dialogs and
 * navigation. Every intent goes to the presenter, the first one from onCreate and later ones from
 * onNewIntent. An intent with data is handed over as a returned code; one without data starts a
 * new login. One field holds the progress dialog, which is dismissed before a new one opens, on
 * errors, on navigation home and when the activity is destroyed.
 */
package velvitro.reader.brandingLogin.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.R;
import velvitro.reader.brandingLogin.presenter.BrandingLoginPresenterImpl;
import velvitro.reader.main.view.intents.OpenExternalBrowserIntent;
import velvitro.reader.main.view.intents.UserActivatedIntent;
import velvitro.reader.utils.widgets.CustomAlertDialogBuilder;
import velvitro.reader.utils.widgets.CustomProgressDialog;

/**
 * Login through the library's own page (OAuth or URL login); the page comes back to this activity
 * with a code or a profile.
 */
public class BrandingLoginActivity extends AppCompatActivity implements BrandingLoginView {

    private BrandingLoginPresenterImpl mPresenter;
    private TextView mLibraryName;
    private CheckBox mTerms;
    private CustomProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branding_login);
        mLibraryName = findViewById(R.id.branding_library_name);
        mTerms = findViewById(R.id.branding_terms);
        // The lambda reads mPresenter only when clicked, so it does not matter that the presenter
        // is created on the next line.
        findViewById(R.id.branding_activate).setOnClickListener(v -> mPresenter.checkAndStartActivation());
        mPresenter = new BrandingLoginPresenterImpl(this);
        // The launching intent goes through onNewIntent so the first launch and later returns
        // follow one path. This call must come after mPresenter is set.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Data on the intent means the login page has returned here; no data means a fresh start.
        if (intent.getData() != null) {
            mPresenter.provideUriCode(intent.getData());
        } else {
            mPresenter.notifyStartNewLogin();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgressActivating();
    }

    @Override
    public void showMessageError(String message) {
        // Any open progress dialog is closed first, so the error dialog does not sit behind a
        // dialog that cannot be cancelled.
        hideProgressActivating();
        new CustomAlertDialogBuilder(this)
                .setTitle(R.string.STRING_ERROR)
                .setMessage(message)
                .setPositiveButton(R.string.STRING_OK, (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public boolean isTermsAccepted() {
        return mTerms.isChecked();
    }

    @Override
    public void showAcceptTermsMessageError() {
        showMessageError(getString(R.string.terms_no_accept));
    }

    @Override
    public void navigateToHome() {
        hideProgressActivating();
        new UserActivatedIntent(this).launch();
        // finish removes the login screen from the back stack, so Back from home does not return
        // to it.
        finish();
    }

    @Override
    public void showProgressActivating() {
        // Dismissing any earlier dialog first keeps at most one progress dialog open and
        // referenced.
        hideProgressActivating();
        mProgressDialog = new CustomProgressDialog(this);
        mProgressDialog.setTitle(getString(R.string.STRING_ACTIVATE));
        mProgressDialog.setMessage(getString(R.string.STRING_ACTIVATION_PROGRESS));
        // The user cannot cancel it; it closes only through hideProgressActivating.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    public void hideProgressActivating() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
        // The field is cleared even when the dialog was not showing, so later calls start from an
        // empty state.
        mProgressDialog = null;
    }

    @Override
    public void requestOAUTH() {
        // The login continues in an external browser at a URL taken from resources.
        new OpenExternalBrowserIntent(getString(R.string.urlPreviousLogin)).launch();
    }

    @Override
    public void setLibraryName(String name) {
        mLibraryName.setText(name);
    }

    @Override
    public void defaultLibraryName() {
        mLibraryName.setText(R.string.libraryName);
    }

    @Override
    public void showMaxActivationDevicesMessageError() {
        showMessageError(getString(R.string.STRING_ERROR_MESSAGE_DIALOG_MAX_ACTIVATIONS_DEVICES));
    }
}
