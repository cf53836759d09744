/*
 * Binds LogOutViewFragment's annotated fields to views in the inflated layout and routes clicks on
 * three views to the fragment's onClick. The constructor looks up each view by id, requires it to
 * exist with the expected type, and fills the two string fields from resources. It keeps the three
 * clickable views so unbind can remove their listeners. unbind nulls the bound view fields and may
 * run only once.
 */
package velvitro.reader.logOut.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.motion.widget.MotionLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import velvitro.reader.R;
import velvitro.reader.utils.widgets.CircleUserPhoto;

public class LogOutViewFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private LogOutViewFragment target;

  /**
   * These three fields are kept only so unbind can clear the listener on each clickable view.
   */
  private View view7f090247;

  private View view7f090046;

  private View view7f09007d;

  @UiThread
  public LogOutViewFragment_ViewBinding(final LogOutViewFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is missing or the
    // view has another type.
    target.txUserName = Utils.findRequiredViewAsType(source, R.id.txUserName, "field 'txUserName'", TextView.class);
    target.txVendor = Utils.findRequiredViewAsType(source, R.id.txVendorId, "field 'txVendor'", TextView.class);
    // user_photo both fills a field and takes a click listener, so it is first found untyped and
    // then cast.
    view = Utils.findRequiredView(source, R.id.user_photo, "field 'mUserPhoto' and method 'onClick'");
    target.mUserPhoto = Utils.castView(view, R.id.user_photo, "field 'mUserPhoto'", CircleUserPhoto.class);
    view7f090247 = view;
    // A debouncing listener guards onClick against rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mAppLogo = Utils.findRequiredViewAsType(source, R.id.app_logo, "field 'mAppLogo'", CircleUserPhoto.class);
    target.mMotionToggle = Utils.findRequiredViewAsType(source, R.id.motionLayout_sigoff, "field 'mMotionToggle'", MotionLayout.class);
    target.mvBarCode = Utils.findRequiredViewAsType(source, R.id.bar_code_image_container, "field 'mvBarCode'", ImageView.class);
    target.mLabelIdUser = Utils.findRequiredViewAsType(source, R.id.lb_user_id, "field 'mLabelIdUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_toggle_carnet, "field 'mToogleButton' and method 'onClick'");
    target.mToogleButton = view;
    view7f090046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mCarnetIcon = Utils.findRequiredView(source, R.id.ic_carnet, "field 'mCarnetIcon'");
    target.mLabelVirtualCard = Utils.findRequiredView(source, R.id.label_button_virtual_card, "field 'mLabelVirtualCard'");
    // continueBtn has no field in the fragment; it is found only to attach and later clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.continueBtn, "method 'onClick'");
    view7f09007d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Strings come from the source view's context and fill the two @BindString fields.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mTitleApp = res.getString(R.string.ASSOCIATED);
    target.strLogoutErrorMessage = res.getString(R.string.STRING_ERROR_MESSAGE_DIALOG_LOGOUT);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogOutViewFragment target = this.target;
    // A second unbind throws here; LogOutViewFragment.onDestroyView nulls its Unbinder so this
    // path isn't reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txUserName = null;
    target.txVendor = null;
    target.mUserPhoto = null;
    target.mAppLogo = null;
    target.mMotionToggle = null;
    target.mvBarCode = null;
    target.mLabelIdUser = null;
    target.mToogleButton = null;
    target.mCarnetIcon = null;
    target.mLabelVirtualCard = null;

    // Removing the listeners drops the anonymous listeners that refer to the fragment.
    view7f090247.setOnClickListener(null);
    view7f090247 = null;
    view7f090046.setOnClickListener(null);
    view7f090046 = null;
    view7f09007d.setOnClickListener(null);
    view7f09007d = null;
  }
}
