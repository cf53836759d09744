/*
 * Connects LoginActivity's annotated fields to the views of a layout and routes their clicks. The
 * constructor looks up each required view by id, casts it to the field's type and stores it on the
 * target. For each clickable view it keeps a reference and sets a debouncing listener that calls
 * target.onClick. One boolean and two strings are read from resources into the target. unbind
 * reverses all of this, clearing the fields and detaching the listeners, and may run only once.
 */
package velvitro.reader.logIn.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import velvitro.reader.R;
import velvitro.reader.utils.widgets.SpinnerWithTitle;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private LoginActivity target;

  /**
   * Each of these seven views carries a click listener and is kept so unbind can detach it.
   */
  private View termsTextViewRef;
  private View termsCheckBoxRef;
  private View btnActivateRef;
  private View registerButtonRef;
  private View accountButtonAboutRef;
  private View accountButtonPrivacyRef;
  private View forgotPasswordButtonRef;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the activity's decor view, so ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, and
    // castView fails if the view is not the field's type.
    view = Utils.findRequiredView(source, R.id.termsTextView, "field 'txTerms' and method 'onClick'");
    target.txTerms = Utils.castView(view, R.id.termsTextView, "field 'txTerms'", AppCompatTextView.class);
    termsTextViewRef = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // runs, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These views get no click listener and so need no kept reference.
    target.inputEdtUserName = Utils.findRequiredViewAsType(source, R.id.layout_username, "field 'inputEdtUserName'", TextInputLayout.class);
    target.inputEdtPassword = Utils.findRequiredViewAsType(source, R.id.layout_password, "field 'inputEdtPassword'", TextInputLayout.class);
    target.edtUserName = Utils.findRequiredViewAsType(source, R.id.edtUserName, "field 'edtUserName'", AppCompatEditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edtPassword, "field 'edtPassword'", AppCompatEditText.class);
    target.lstLibraryList = Utils.findRequiredViewAsType(source, R.id.lstVendorIds, "field 'lstLibraryList'", SpinnerWithTitle.class);
    target.lstCountryList = Utils.findRequiredViewAsType(source, R.id.lstCountriesIds, "field 'lstCountryList'", SpinnerWithTitle.class);
    target.lstPartnersLibraries = Utils.findRequiredViewAsType(source, R.id.lstPartnerLibrariesIds, "field 'lstPartnersLibraries'", SpinnerWithTitle.class);
    view = Utils.findRequiredView(source, R.id.termsCheckBox, "field 'chkTerms' and method 'onClick'");
    target.chkTerms = Utils.castView(view, R.id.termsCheckBox, "field 'chkTerms'", AppCompatCheckBox.class);
    termsCheckBoxRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActivate, "field 'btActivate' and method 'onClick'");
    target.btActivate = Utils.castView(view, R.id.btnActivate, "field 'btActivate'", AppCompatButton.class);
    btnActivateRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_button, "field 'btRegister' and method 'onClick'");
    target.btRegister = Utils.castView(view, R.id.register_button, "field 'btRegister'", AppCompatButton.class);
    registerButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_button_about, "field 'btAbout' and method 'onClick'");
    // The about and privacy fields are plain Views, so they are assigned without a cast.
    target.btAbout = view;
    accountButtonAboutRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_button_privacy, "field 'btPrivacy' and method 'onClick'");
    target.btPrivacy = view;
    accountButtonPrivacyRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_password_button, "field 'txForgotPassword' and method 'onClick'");
    target.txForgotPassword = Utils.castView(view, R.id.forgot_password_button, "field 'txForgotPassword'", AppCompatButton.class);
    forgotPasswordButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Resources come from the source view's context and fill the fields the activity marks with
    // BindBool and BindString.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.openUrlRequest = res.getBoolean(R.bool.openUrlRequestOutside);
    target.mMaxDevicesErrorMessage = res.getString(R.string.STRING_ERROR_MESSAGE_DIALOG_MAX_ACTIVATIONS_DEVICES);
    target.mErrorConnectionMessage = res.getString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws. The target is cleared before the fields so that check fires on the
    // next call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txTerms = null;
    target.inputEdtUserName = null;
    target.inputEdtPassword = null;
    target.edtUserName = null;
    target.edtPassword = null;
    target.lstLibraryList = null;
    target.lstCountryList = null;
    target.lstPartnersLibraries = null;
    target.chkTerms = null;
    target.btActivate = null;
    target.btRegister = null;
    target.btAbout = null;
    target.btPrivacy = null;
    target.txForgotPassword = null;

    // Listeners are removed through the kept references because the target's view fields are
    // already null at this point.
    termsTextViewRef.setOnClickListener(null);
    termsTextViewRef = null;
    termsCheckBoxRef.setOnClickListener(null);
    termsCheckBoxRef = null;
    btnActivateRef.setOnClickListener(null);
    btnActivateRef = null;
    registerButtonRef.setOnClickListener(null);
    registerButtonRef = null;
    accountButtonAboutRef.setOnClickListener(null);
    accountButtonAboutRef = null;
    accountButtonPrivacyRef.setOnClickListener(null);
    accountButtonPrivacyRef = null;
    forgotPasswordButtonRef.setOnClickListener(null);
    forgotPasswordButtonRef = null;
  }
}
