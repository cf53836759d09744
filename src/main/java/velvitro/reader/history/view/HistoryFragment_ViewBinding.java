/*
 * Fills HistoryFragment's view and string fields from an inflated layout and clears the view
 * fields again on unbind; ButterKnife.bind in the fragment creates it.
 */
package velvitro.reader.history.view;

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

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  @UiThread
  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout, naming the field in the message;
    // the two lookups without a type argument stay plain View.
    target.mHistoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.history_recycler_view, "field 'mHistoryRecyclerView'", RecyclerView.class);
    target.mHistoryEmptyView = Utils.findRequiredView(source, R.id.history_empty, "field 'mHistoryEmptyView'");
    target.mAppCompatTextView = Utils.findRequiredViewAsType(source, R.id.text_empty_message, "field 'mAppCompatTextView'", AppCompatTextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");

    Context context = source.getContext();
    Resources res = context.getResources();
    // Strings are resolved once from the source view's context, so they follow that context's
    // current configuration.
    target.mTitleApp = res.getString(R.string.HISTORY);
    target.mEmptyLabel = res.getString(R.string.STRING_HISTORY_LABEL_EMPTY);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryFragment target = this.target;
    // A second unbind throws, because the first one nulls the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the two strings stay set on the fragment.
    target.mHistoryRecyclerView = null;
    target.mHistoryEmptyView = null;
    target.mAppCompatTextView = null;
    target.mLoadingView = null;
  }
}
