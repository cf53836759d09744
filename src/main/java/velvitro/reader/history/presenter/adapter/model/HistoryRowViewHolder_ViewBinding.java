/*
 * Connects a HistoryRowViewHolder's fields to views in its row layout and later releases them. The
 * constructor looks up each of the nine views by id and type, and unbind nulls the same nine
 * fields so the holder stops referencing the views.
 */
package velvitro.reader.history.presenter.adapter.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import velvitro.reader.R;
import velvitro.reader.utils.widgets.SelectableImageView;

public class HistoryRowViewHolder_ViewBinding implements Unbinder {
  private HistoryRowViewHolder target;

  @UiThread
  public HistoryRowViewHolder_ViewBinding(HistoryRowViewHolder target, View source) {
    // Kept so that unbind can later clear the same holder's fields.
    this.target = target;

    // A missing view, or one of another type, throws; the quoted field name appears in that error
    // message.
    target.historyThumbnail = Utils.findRequiredViewAsType(source, R.id.history_thumbnail, "field 'historyThumbnail'", SelectableImageView.class);
    target.historyFormat = Utils.findRequiredViewAsType(source, R.id.history_format, "field 'historyFormat'", ImageView.class);
    target.historyTitle = Utils.findRequiredViewAsType(source, R.id.history_title, "field 'historyTitle'", TextView.class);
    target.historyAuthor = Utils.findRequiredViewAsType(source, R.id.history_author, "field 'historyAuthor'", TextView.class);
    target.historyLabelStatus = Utils.findRequiredViewAsType(source, R.id.history_label_status, "field 'historyLabelStatus'", TextView.class);
    target.historyStart = Utils.findRequiredViewAsType(source, R.id.history_start, "field 'historyStart'", TextView.class);
    target.historyLabelRequest = Utils.findRequiredViewAsType(source, R.id.history_label_request, "field 'historyLabelRequest'", TextView.class);
    target.historyEnd = Utils.findRequiredViewAsType(source, R.id.history_end, "field 'historyEnd'", TextView.class);
    target.containerListItem = Utils.findRequiredViewAsType(source, R.id.container_list_item, "field 'containerListItem'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryRowViewHolder target = this.target;
    // A second unbind call throws, since the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared; once this runs, the binding holds no
    // reference to the holder.
    this.target = null;

    target.historyThumbnail = null;
    target.historyFormat = null;
    target.historyTitle = null;
    target.historyAuthor = null;
    target.historyLabelStatus = null;
    target.historyStart = null;
    target.historyLabelRequest = null;
    target.historyEnd = null;
    target.containerListItem = null;
  }
}
