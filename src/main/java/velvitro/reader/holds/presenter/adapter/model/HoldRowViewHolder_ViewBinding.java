/*
 * Connects the hold row's fields to the views in its layout and its loan button to onClick, and
 * undoes both. The constructor looks each view up by id in the row and stores it in the holder's
 * fields; unbind clears those fields and the click listener. Unbind can run once; a second call
 * throws.
 */
package velvitro.reader.holds.presenter.adapter.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import velvitro.reader.R;
import velvitro.reader.utils.widgets.SelectableImageView;

public class HoldRowViewHolder_ViewBinding implements Unbinder {
  private HoldRowViewHolder target;

  private View loanButtonView;

  @UiThread
  public HoldRowViewHolder_ViewBinding(HoldRowViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing or the view has another type, so a layout
    // mismatch shows at bind time.
    target.holdThumbnail = Utils.findRequiredViewAsType(source, R.id.hold_thumbnail, "field 'holdThumbnail'", SelectableImageView.class);
    target.holdTitle = Utils.findRequiredViewAsType(source, R.id.hold_title, "field 'holdTitle'", TextView.class);
    target.holdAuthor = Utils.findRequiredViewAsType(source, R.id.hold_author, "field 'holdAuthor'", TextView.class);
    target.holdStatus = Utils.findRequiredViewAsType(source, R.id.hold_status, "field 'holdStatus'", TextView.class);
    target.holdRequest = Utils.findRequiredViewAsType(source, R.id.hold_request, "field 'holdRequest'", TextView.class);
    target.holdNotify = Utils.findRequiredViewAsType(source, R.id.hold_notify, "field 'holdNotify'", TextView.class);
    target.holdAvailableUntil = Utils.findRequiredViewAsType(source, R.id.hold_available_until, "field 'holdAvailableUntil'", TextView.class);
    target.holdFormat = Utils.findRequiredViewAsType(source, R.id.hold_format, "field 'holdFormat'", ImageView.class);
    target.holdIconStatus = Utils.findRequiredViewAsType(source, R.id.hold_icon_status, "field 'holdIconStatus'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.hold_request_loan, "field 'holdLoanButton' and method 'onClick'");
    target.holdLoanButton = Utils.castView(view, R.id.hold_request_loan, "field 'holdLoanButton'", AppCompatButton.class);
    // The button is kept so unbind can remove its listener later.
    loanButtonView = view;
    // The debouncing listener drops repeated clicks arriving in quick succession, so a fast double
    // tap sends one loan request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HoldRowViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind fails the null check above.
    this.target = null;

    target.holdThumbnail = null;
    target.holdTitle = null;
    target.holdAuthor = null;
    target.holdStatus = null;
    target.holdRequest = null;
    target.holdNotify = null;
    target.holdAvailableUntil = null;
    target.holdFormat = null;
    target.holdIconStatus = null;
    target.holdLoanButton = null;

    // Removing the listener stops the button from calling back into this holder after unbind.
    loanButtonView.setOnClickListener(null);
    loanButtonView = null;
  }
}
