/*
 * Shows the signed-in account screen: user name, library name, a bar code drawn from the user id,
 * an optional virtual card toggle, and the sign-off flow. onCreateView binds the views, creates
 * the presenter and builds the four dialogs. onViewCreated then sets up the bar code, which is
 * drawn once the image is measured. Continue opens a confirmation dialog whose positive button
 * calls the presenter, which drives the progress, error and success dialogs. The success dialog's
 * OK starts MainActivity. One static instance and a static PictureView are shared by all
 * getInstance calls.
 */
package velvitro.reader.logOut.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.logOut.model.LogOutInteractImpl;
import velvitro.reader.logOut.presenter.LogOutPresenterImpl;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.picture.view.PictureView;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.BarCodeUtils;
import velvitro.reader.utils.widgets.CircleUserPhoto;
import velvitro.reader.utils.widgets.CustomAlertDialogBuilder;
import velvitro.reader.utils.widgets.CustomProgressDialog;

public class LogOutViewFragment extends Fragment implements LogOutView, View.OnClickListener {

    /**
     * True means the next toggle runs the MotionLayout to its end state; toggleVirtualCarnetView
     * flips it after each transition.
     */
    private boolean isEnd = true;

    @BindView(R.id.txUserName)
    TextView txUserName;

    @BindView(R.id.txVendorId)
    TextView txVendor;

    @BindView(R.id.user_photo)
    CircleUserPhoto mUserPhoto;

    @BindView(R.id.app_logo)
    CircleUserPhoto mAppLogo;

    @BindView(R.id.motionLayout_sigoff)
    MotionLayout mMotionToggle;

    @BindView(R.id.bar_code_image_container)
    ImageView mvBarCode;

    @BindView(R.id.bt_toggle_carnet)
    View mToogleButton;

    @BindView(R.id.ic_carnet)
    View mCarnetIcon;

    @BindView(R.id.label_button_virtual_card)
    View mLabelVirtualCard;

    @BindView(R.id.lb_user_id)
    TextView mLabelIdUser;

    @BindString(R.string.ASSOCIATED)
    String mTitleApp;

    @BindString(R.string.STRING_ERROR_MESSAGE_DIALOG_LOGOUT)
    String strLogoutErrorMessage;

    private LogOutPresenterImpl mLogOutPresenter;

    private Unbinder mUnbinder;

    private CustomAlertDialogBuilder mSuccessSignOff;

    private CustomAlertDialogBuilder mConfirmSignOffDialog;

    private CustomProgressDialog mSignOffProgressDialog;

    private CustomAlertDialogBuilder mErrorProgressDialog;

    /**
     * Static, and replaced on every getInstance call; showChooseImageModeDialog forwards to
     * whichever PictureView was passed last.
     */
    private static PictureView mPictureView;

    private static LogOutViewFragment mInstance;

    /**
     * The same fragment object is returned on every call once created, so its fields persist
     * between calls; only mPictureView is updated each time.
     */
    public static LogOutViewFragment getInstance(PictureView pictureView) {
        if (mInstance == null) {
            mInstance = new LogOutViewFragment();
        }
        mPictureView = pictureView;
        return mInstance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_log_out_layout, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // The presenter is created after binding because its constructor calls loadPhotoUser,
        // which uses mUserPhoto.
        mLogOutPresenter = new LogOutPresenterImpl(this, new LogOutInteractImpl());
        this.txUserName.setText(AppStates.sharedAppStates().getVelvitroUserName());
        this.txVendor.setText(AppStates.sharedAppStates().getLibraryName());
        // Built after the presenter exists, since the confirm dialog's button calls
        // mLogOutPresenter; onDestroyView drops them, and they are rebuilt with each new view.
        buildViewDialogs();
        initializeToggleButton();
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so every bound view used here is already set.
        initializeBarCodeView();
        initializeViews();
        this.mAppLogo.loadLogoApp();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views and dialogs are rebuilt on the next onCreateView.
        if (mUnbinder != null) {
            // unbind nulls the bound fields and removes click listeners; clearing mUnbinder keeps
            // a second onDestroyView from calling it again, which would throw
            // IllegalStateException.
            mUnbinder.unbind();
            mUnbinder = null;
        }
        this.mSuccessSignOff = null;
        this.mConfirmSignOffDialog = null;
        this.mSignOffProgressDialog = null;
        this.mErrorProgressDialog = null;
    }

    private void initializeViews() {
        // setAlpha takes 0 to 255, so 18 leaves the background about 7% opaque (18 / 255 ≈ 0.07).
        this.mToogleButton.getBackground().setAlpha(18);
    }

    private void buildViewDialogs() {
        // All four dialogs are tied to the activity from App.getAppCompatActivity rather than to
        // this fragment's own context.
        this.mSuccessSignOff = new CustomAlertDialogBuilder(App.getAppCompatActivity());
        // This dialog can't be cancelled, so its OK button, which leads to navigateToLogin, is the
        // only way to close it.
        this.mSuccessSignOff.setTitle(getString(R.string.STRING_DEAUTH))
                .setMessage(getString(R.string.STRING_DEAUTH_SUCCESS))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.STRING_OK), (di, i) -> {
                    di.dismiss();
                    this.navigateToLogin();
                });

        this.mConfirmSignOffDialog = new CustomAlertDialogBuilder(App.getAppCompatActivity());
        this.mConfirmSignOffDialog.setTitle(getString(R.string.CONFIRM_DEAUTHORIZATION))
                .setMessage(getString(R.string.CONFIRM_DEAUTHORIZATION_DESC))
                .setPositiveButton(getString(R.string.ERASE_AUTHORIZATION),
                        (di, i) -> {
                            di.dismiss();
                            mLogOutPresenter.signOffUser();
                        })
                .setNegativeButton(getString(R.string.STRING_CANCEL), (di, i) -> di.cancel());

        // Also not cancellable; OK only dismisses it and leaves the user on this screen.
        this.mErrorProgressDialog = new CustomAlertDialogBuilder(App.getAppCompatActivity());
        this.mErrorProgressDialog.setTitle(getString(R.string.STRING_ERROR));
        this.mErrorProgressDialog.setMessage(strLogoutErrorMessage);
        this.mErrorProgressDialog.setCancelable(false)
                .setPositiveButton(R.string.STRING_OK, (dialog, which) -> {
                    dialog.dismiss();
                });

        // Not cancellable, so the user can't back out while the request runs; only
        // hideProgressSignOff closes it.
        this.mSignOffProgressDialog = new CustomProgressDialog(App.getAppCompatActivity());
        this.mSignOffProgressDialog.setTitle(getString(R.string.STRING_DEAUTH));
        this.mSignOffProgressDialog.setMessage(getString(R.string.STRING_DEACTIVATION_PROGRESS));
        this.mSignOffProgressDialog.setCancelable(false);
    }

    private void initializeBarCodeView() {
        // The vendor name must be non-null, since String.concat throws NullPointerException on a
        // null argument.
        this.mLabelIdUser.setText("ID: ".concat(AppStates.sharedAppStates().getVendorNameActivatedUser()));

        // The bar code bitmap is generated once the image view has been measured
        this.mvBarCode.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Early layout passes can report a size of zero. The listener stays registered
                // until both sizes are positive, then removes itself so the bitmap is built once.
                // For example, a 0x0 pass is skipped, and a later 600x200 pass draws a 600x200 bar
                // code.
                int width = mvBarCode.getMeasuredWidth();
                int height = mvBarCode.getMeasuredHeight();
                if (width > 0 && height > 0) {
                    mvBarCode.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mvBarCode.setImageBitmap(BarCodeUtils.getBitmap(AppStates.sharedAppStates().getVelvitroUserId(), 2, width, height));
                }
            }
        });
    }

    private void initializeToggleButton() {
        // All three views follow the same flag, so button, icon and label show or hide together;
        // INVISIBLE keeps their layout space.
        this.mToogleButton.setVisibility(AppStates.sharedAppStates().getAppParams().isVirtualCardEnabled ?
                View.VISIBLE : View.INVISIBLE);

        this.mCarnetIcon.setVisibility(AppStates.sharedAppStates().getAppParams().isVirtualCardEnabled ?
                View.VISIBLE : View.INVISIBLE);

        this.mLabelVirtualCard.setVisibility(AppStates.sharedAppStates().getAppParams().isVirtualCardEnabled ?
                View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // With show/hide fragment switching, this refreshes the title, logo and photo each time
        // the screen reappears; hiding does nothing.
        if(!hidden) {
            App.setTitleApp(mTitleApp);
            this.mAppLogo.loadLogoApp();
            this.mUserPhoto.loadUserPhoto();
        }
    }

    /**
     * Handles clicks on these three ids; the binding class attaches the listeners, and any other
     * id falls through to default.
     */
    @OnClick({R.id.user_photo, R.id.bt_toggle_carnet, R.id.continueBtn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_photo:
                mLogOutPresenter.OnClickPhotouser();
                break;
            case R.id.bt_toggle_carnet:
                toggleVirtualCarnetView();
                break;
            case R.id.continueBtn:
                showConfirmSignOff();
                break;
            default:
                break;
        }
    }

    private void toggleVirtualCarnetView() {
        if (isEnd) {
            mMotionToggle.transitionToEnd();
        } else {
            mMotionToggle.transitionToStart();
        }
        isEnd = !isEnd;
    }

    @Override
    public void showConfirmSignOff() {
        // runOnUiThread runs the lambda at once on the UI thread and otherwise posts it there, so
        // this can be called from any thread.
        App.getAppCompatActivity().runOnUiThread(() -> mConfirmSignOffDialog.show());
    }

    @Override
    public void showProgressSignOff() {
        this.mSignOffProgressDialog.show();
    }

    @Override
    public void showLogOutMessageError() {
        this.mErrorProgressDialog.show();
    }

    @Override
    public void hideProgressSignOff() {
        // The check avoids dismissing a dialog that isn't showing; both onError and onSuccess
        // reach this.
        if(this.mSignOffProgressDialog.isShowing())
            this.mSignOffProgressDialog.dismiss();
    }

    @Override
    public void showSuccessSignOff() {
        this.mSuccessSignOff.show();
    }

    @Override
    public void navigateToLogin() {
        // Starts MainActivity with ACTION_MAIN and action_user_logged set to false; the hosting
        // activity is not finished here.
        Intent mainIntent = new Intent(getContext(), MainActivity.class);
        mainIntent.setAction(Intent.ACTION_MAIN);
        mainIntent.putExtra("action_user_logged", false);
        startActivity(mainIntent);
    }

    @Override
    public void showChooseImageModeDialog() {
        // Uses the static PictureView last passed to getInstance; nothing here checks it for null.
        mPictureView.showChooseImageModeDialog();
    }

    public void requestLoadUserPhoto() {
        // Ends in the same loadUserPhoto call as loadPhotoUser; this is the public entry for
        // outside callers, and loadPhotoUser is the one the presenter calls.
        invalidateUserProfilePhoto();
    }

    private void invalidateUserProfilePhoto() {
        this.mUserPhoto.loadUserPhoto();
    }

    @Override
    public void loadPhotoUser() {
        this.mUserPhoto.loadUserPhoto();
    }
}
