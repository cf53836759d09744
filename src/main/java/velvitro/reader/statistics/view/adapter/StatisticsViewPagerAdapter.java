/*
 * Provides a two-page pager: a last-reading statistics fragment at position 0 and a total
 * statistics fragment at position 1. FragmentPagerAdapter calls getItem only when it has no
 * fragment for a position. Whatever fragment instantiateItem returns is cached, so the fields also
 * pick up fragments the FragmentManager restored. setPrimaryItem and notifyHiddenChanged use those
 * cached references to pass visibility to the pages through onHiddenChanged.
 */
package velvitro.reader.statistics.view.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import velvitro.reader.statistics.view.StatisticsLastReadingFragment;
import velvitro.reader.statistics.view.StatisticsTotalFragment;

public class StatisticsViewPagerAdapter extends FragmentPagerAdapter {

	private static final int POSITION_LAST_READING = 0;
	private static final int POSITION_TOTAL_READING = 1;

	private StatisticsLastReadingFragment mStatisticsLastReadingFragment;
	private StatisticsTotalFragment mStatisticsTotalFragment;

	public StatisticsViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Builds each fragment on its first request and returns the cached one after that; any
	 * position other than 0 or 1 gives null.
	 */
	@Override public Fragment getItem(int pos) {
		switch (pos) {
			case POSITION_LAST_READING:
				if(null == mStatisticsLastReadingFragment){
					mStatisticsLastReadingFragment = StatisticsLastReadingFragment.newInstance();
				}
				return mStatisticsLastReadingFragment;
			case POSITION_TOTAL_READING:
				if(null == mStatisticsTotalFragment){
					mStatisticsTotalFragment = StatisticsTotalFragment.newInstance();
				}
				return mStatisticsTotalFragment;
			default:
				return null;
		}
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		// The returned fragment may be a restored instance rather than one built by getItem, so it
		// replaces the cached reference.
		if (item instanceof StatisticsLastReadingFragment) {
			mStatisticsLastReadingFragment = (StatisticsLastReadingFragment) item;
		} else if (item instanceof StatisticsTotalFragment) {
			mStatisticsTotalFragment = (StatisticsTotalFragment) item;
		}
		return item;
	}

	@Override
	public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		// After super marks the page as primary, the visible page is told it is shown. The
		// fragment for this position must already exist through instantiateItem.
		super.setPrimaryItem(container, position, object);
		switch (position) {
			case POSITION_LAST_READING:
				mStatisticsLastReadingFragment.onHiddenChanged(false);
				break;
			case POSITION_TOTAL_READING:
				mStatisticsTotalFragment.onHiddenChanged(false);
				break;
		}
	}

	public void notifyHiddenChanged(boolean hidden){
		// getItem builds any fragment that does not exist yet; the isAdded check keeps such
		// unattached fragments from being notified.
		for (int i = 0; i < getCount(); i++) {
			if(null!=getItem(i) && getItem(i).isAdded()){
				getItem(i).onHiddenChanged(hidden);
			}
		}
	}

	@Override public int getCount() {
		return 2;
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes notifyDataSetChanged run instantiateItem again for
		// both positions.
		return POSITION_NONE;
	}
}
