/*
 * Fills HoldsFragment's view and string fields from an inflated layout and later clears them. The
 * constructor finds each id in the source view and reads both strings from its context's
 * resources. unbind nulls the view fields and drops its own reference to the fragment.
 */
package velvitro.reader.holds.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import velvitro.reader.R;

public class HoldsFragment_ViewBinding implements Unbinder {
  private HoldsFragment target;

  @UiThread
  public HoldsFragment_ViewBinding(HoldsFragment target, View source) {
    this.target = target;

    // The required lookups fail with an error naming the field from the description string when
    // the id is missing or, for the typed lookups, of the wrong class.
    target.mHoldRecyclerView = Utils.findRequiredViewAsType(source, R.id.hold_recycler_view, "field 'mHoldRecyclerView'", RecyclerView.class);
    target.mHoldEmptyView = Utils.findRequiredView(source, R.id.hold_empty, "field 'mHoldEmptyView'");
    target.mAppCompatTextView = Utils.findRequiredViewAsType(source, R.id.text_empty_message, "field 'mAppCompatTextView'", AppCompatTextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mTitleApp = res.getString(R.string.HOLDS);
    target.mEmptyLabel = res.getString(R.string.STRING_HOLD_LABEL_EMPTY);
  }

  @Override
  @CallSuper
  public void unbind() {
    HoldsFragment target = this.target;
    // A null target marks an earlier unbind, so a second call throws; the reference is cleared
    // before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the views are nulled; mTitleApp and mEmptyLabel keep their values.
    target.mHoldRecyclerView = null;
    target.mHoldEmptyView = null;
    target.mAppCompatTextView = null;
    target.mLoadingView = null;
  }
}
