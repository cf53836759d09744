/*
 * Binds StatisticsTotalFragment's three TextViews and its BarChart by id, and loads the labelTime
 * string from resources. unbind clears the four view fields, so the fragment's setters and
 * setMinutesReadByHour do nothing once the view is destroyed; the string stays set.
 */
package velvitro.reader.statistics.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;

import velvitro.reader.R;

public class StatisticsTotalFragment_ViewBinding implements Unbinder {
  private StatisticsTotalFragment target;

  @UiThread
  public StatisticsTotalFragment_ViewBinding(StatisticsTotalFragment target, View source) {
    this.target = target;

    target.txTotalReadTitles = Utils.findRequiredViewAsType(source, R.id.total_read_titles, "field 'txTotalReadTitles'", TextView.class);
    target.txTotalReadHour = Utils.findRequiredViewAsType(source, R.id.total_read_hours, "field 'txTotalReadHour'", TextView.class);
    target.txTotalPagesPerHour = Utils.findRequiredViewAsType(source, R.id.total_pages_per_hour, "field 'txTotalPagesPerHour'", TextView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'mChart'", BarChart.class);
    // The string is read once from resources at bind time rather than looked up as a view.
    target.labelTime = source.getContext().getResources().getString(R.string.STRING_LABEL_TIME_HOUR_MINUTES_SECONDS);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsTotalFragment target = this.target;
    // A second unbind throws, so the fragment drops its Unbinder after using it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txTotalReadTitles = null;
    target.txTotalReadHour = null;
    target.txTotalPagesPerHour = null;
    target.mChart = null;
  }
}
