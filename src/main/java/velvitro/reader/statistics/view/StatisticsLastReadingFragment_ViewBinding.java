/*
 * Wires StatisticsLastReadingFragment's seven TextView fields to views in its inflated layout and
 * clears them again. The constructor looks each view up by id and type, and unbind sets the same
 * fields back to null, which the fragment's setters test before they write.
 */
package velvitro.reader.statistics.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import velvitro.reader.R;

/**
 * Holds the fragment only between construction and unbind; a null target marks the bindings as
 * already released.
 */
public class StatisticsLastReadingFragment_ViewBinding implements Unbinder {
  private StatisticsLastReadingFragment target;

  @UiThread
  public StatisticsLastReadingFragment_ViewBinding(StatisticsLastReadingFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is missing from
    // the layout or the view is not a TextView.
    target.txLastReadingTitle = Utils.findRequiredViewAsType(source, R.id.statistics_last_reading_book_title, "field 'txLastReadingTitle'", TextView.class);
    target.txFirsReadingDate = Utils.findRequiredViewAsType(source, R.id.first_reading_date, "field 'txFirsReadingDate'", TextView.class);
    target.txFirsReadingHour = Utils.findRequiredViewAsType(source, R.id.first_reading_hour, "field 'txFirsReadingHour'", TextView.class);
    target.txLastReadingDate = Utils.findRequiredViewAsType(source, R.id.last_reading_date, "field 'txLastReadingDate'", TextView.class);
    target.txLastReadingHour = Utils.findRequiredViewAsType(source, R.id.last_reading_hour, "field 'txLastReadingHour'", TextView.class);
    target.txTimeReading = Utils.findRequiredViewAsType(source, R.id.time_reading, "field 'txTimeReading'", TextView.class);
    target.txPagesPerHour = Utils.findRequiredViewAsType(source, R.id.pages_per_hour, "field 'txPagesPerHour'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsLastReadingFragment target = this.target;
    // A second call throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txLastReadingTitle = null;
    target.txFirsReadingDate = null;
    target.txFirsReadingHour = null;
    target.txLastReadingDate = null;
    target.txLastReadingHour = null;
    target.txTimeReading = null;
    target.txPagesPerHour = null;
  }
}
