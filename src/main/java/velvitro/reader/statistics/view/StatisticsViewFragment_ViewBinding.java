/*
 * Binds StatisticsViewFragment's ViewPager and TabLayout by id and reads its title string from
 * resources. unbind nulls the two view fields and refuses a second call; the title string is kept.
 */
package velvitro.reader.statistics.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import velvitro.reader.R;

public class StatisticsViewFragment_ViewBinding implements Unbinder {
  private StatisticsViewFragment target;

  @UiThread
  public StatisticsViewFragment_ViewBinding(StatisticsViewFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.statistics_pager, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // Resolved through the source view's context, so it follows that context's current
    // configuration.
    target.mTitleApp = source.getContext().getResources().getString(R.string.STATISTICS);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tabLayout = null;
  }
}
