/*
 * Connects a LibraryViewHolder to the views of one list item. The constructor looks up each
 * required child view by id and stores it in the target's fields. It routes four clickable views
 * to the target's single onClick through debouncing listeners, and copies drawables and strings
 * from the source view's resources into the target. unbind undoes only the view part: it nulls the
 * view fields and detaches the listeners, and leaves the drawable and string fields set. A binding
 * can be unbound once only.
 */
package velvitro.reader.library.presenter.adapter.model;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import velvitro.reader.R;

public class LibraryViewHolder_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the holder; set to null in unbind, which is how a second unbind call
   * is detected.
   */
  private LibraryViewHolder target;

  /**
   * This and the next three fields keep each view that got a click listener, so unbind can detach
   * exactly those listeners.
   */
  private View view7f0900da;

  private View view7f0901ac;

  private View view7f090097;

  private View view7f09006e;

  @UiThread
  public LibraryViewHolder_ViewBinding(final LibraryViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception when the id is absent from the item layout or
    // the view is not of the given class; the quoted description names the field in that error
    // message.
    target.mThumbnail = Utils.findRequiredViewAsType(source, R.id.list_view_thumbnail, "field 'mThumbnail'", ImageView.class);
    target.mBookName = Utils.findRequiredViewAsType(source, R.id.listNameTextView, "field 'mBookName'", TextView.class);
    target.mAuthorName = Utils.findRequiredViewAsType(source, R.id.listAuthorTextView, "field 'mAuthorName'", TextView.class);
    target.mLastReading = Utils.findRequiredViewAsType(source, R.id.last_reading, "field 'mLastReading'", TextView.class);
    target.mIconFormat = Utils.findRequiredViewAsType(source, R.id.ic_format_checkout, "field 'mIconFormat'", ImageView.class);
    target.mExpiredDate = Utils.findRequiredViewAsType(source, R.id.expired_date, "field 'mExpiredDate'", TextView.class);
    target.mCurrentPageLabel = Utils.findRequiredViewAsType(source, R.id.current_page, "field 'mCurrentPageLabel'", TextView.class);
    // Lookup and cast are split here because this view is both stored as a field and used as a
    // click source, and the uncast view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.grid_options, "field 'mGridOptions' and method 'onClick'");
    target.mGridOptions = Utils.castView(view, R.id.grid_options, "field 'mGridOptions'", ImageButton.class);
    view7f0900da = view;
    // A debouncing listener ignores a tap that arrives before the previous click has been handled,
    // so rapid taps do not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners call the same target.onClick, so that method must tell the sources
        // apart by the clicked view.
        target.onClick(v);
      }
    });
    target.mProgressReadingBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressReadingBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.renew_load, "field 'mRenewButton' and method 'onClick'");
    target.mRenewButton = Utils.castView(view, R.id.renew_load, "field 'mRenewButton'", AppCompatButton.class);
    view7f0901ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDownloadingLabel = Utils.findRequiredViewAsType(source, R.id.download_label, "field 'mDownloadingLabel'", TextView.class);
    target.mProgressDownloadingBar = Utils.findRequiredViewAsType(source, R.id.download_progress, "field 'mProgressDownloadingBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.download_status, "field 'mStatusDownloadView' and method 'onClick'");
    target.mStatusDownloadView = Utils.castView(view, R.id.download_status, "field 'mStatusDownloadView'", ImageView.class);
    view7f090097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The whole item container is bound only for clicks and gets no field on the holder.
    view = Utils.findRequiredView(source, R.id.container_list_item, "method 'onClick'");
    view7f09006e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    // Drawables and strings are resolved once per holder from the item view's own Context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.thumbnail = ContextCompat.getDrawable(context, R.drawable.acsm_thumbnail);
    target.offLineIcon = ContextCompat.getDrawable(context, R.drawable.ic_offline_status);
    target.retryIcon = ContextCompat.getDrawable(context, R.drawable.ic_refresh);
    target.mDownloadIcon = ContextCompat.getDrawable(context, R.drawable.ic_download_icon);
    target.mErrorThumbnail = ContextCompat.getDrawable(context, R.drawable.acsm_thumbnail);
    target.labelAuthor = res.getString(R.string.STRING_AUTHOR);
    target.labelPageReadFormat = res.getString(R.string.STRING_PAGE_READ_FORMAT);
    target.labelChaperReadFormat = res.getString(R.string.STRING_CHAPTER_READ_FORMAT);
    target.labelLasReading = res.getString(R.string.STRING_LIBRARY_ITEM_LAST_READING_LABEL);
    target.labelLastListening = res.getString(R.string.STRING_LIBRARY_ITEM_LAST_LISTENING_LABEL);
    target.labelExpiredDate = res.getString(R.string.STRING_LIBRARY_ITEM_EXPIRED_DATE_LABEL);
    target.labelDownloadPercent = res.getString(R.string.STRING_IMPORT_IN_PROGRESS);
    target.labelWrongDownload = res.getString(R.string.STRING_LIBRARY_ITEM_WRONG_DOWNLOAD);
    target.labelLoadingResource = res.getString(R.string.STRING_READER_LOADING_CHAPTER);
    target.labelErrorConnection = res.getString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibraryViewHolder target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThumbnail = null;
    target.mBookName = null;
    target.mAuthorName = null;
    target.mLastReading = null;
    target.mIconFormat = null;
    target.mExpiredDate = null;
    target.mCurrentPageLabel = null;
    target.mGridOptions = null;
    target.mProgressReadingBar = null;
    target.mRenewButton = null;
    target.mDownloadingLabel = null;
    target.mProgressDownloadingBar = null;
    target.mStatusDownloadView = null;

    // The anonymous listeners capture the final target, so clearing them drops the views' last
    // reference to the holder through this binding.
    view7f0900da.setOnClickListener(null);
    view7f0900da = null;
    view7f0901ac.setOnClickListener(null);
    view7f0901ac = null;
    view7f090097.setOnClickListener(null);
    view7f090097 = null;
    view7f09006e.setOnClickListener(null);
    view7f09006e = null;
  }
}
