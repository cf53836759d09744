/*
 * Hosts the statistics screen: a two-tab TabLayout driving a ViewPager whose pages come from
 * StatisticsViewPagerAdapter through the child fragment manager. It creates a presenter with
 * itself as the StatisticsView and asks it for total statistics when the view is built and
 * whenever the fragment is shown again, which also resets the app title.
 * refreshStatisticsValuesView passes false to the adapter's notifyHiddenChanged.
 */
package velvitro.reader.statistics.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.statistics.presenter.StatisticsPresenterImpl;
import velvitro.reader.statistics.view.adapter.StatisticsViewPagerAdapter;

public class StatisticsViewFragment extends Fragment implements StatisticsView
{

    @BindView(R.id.statistics_pager)
    ViewPager mViewPager;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindString(R.string.STATISTICS)
    String mTitleApp;

    /**
     * Cleared in onDestroy only while it still refers to this object.
     */
    private static StatisticsViewFragment mInstance;

    private StatisticsPresenterImpl mStatisticsPresenter;

    private StatisticsViewPagerAdapter mStatisticsPagerAdapter;

    public static StatisticsViewFragment getInstance() {
        if (mInstance == null) {
            mInstance = new StatisticsViewFragment();
        }
        return mInstance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mInstance == this) {
            mInstance = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child fragment manager ties the pager's pages to this fragment's lifecycle rather
        // than the activity's.
        mStatisticsPagerAdapter = new StatisticsViewPagerAdapter(getChildFragmentManager());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_statistics, container, false);
        ButterKnife.bind(this, mRootView);

        // Tabs are added in this order, so position 0 is last reading and 1 is totals; selecting a
        // tab moves the pager to the same index.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.STRING_STATISTICS_LABEL_LAST_READ)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.STRING_STATISTICS_LABEL_TOTAL)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        mViewPager.setAdapter(mStatisticsPagerAdapter);
        // Keeps the selected tab in step when the user swipes the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The adapter is told to refresh first, and the page switch runs 200 ms later from
                // the pager's message queue.
                mStatisticsPagerAdapter.notifyDataSetChanged();
                mViewPager.postDelayed(() -> mViewPager.setCurrentItem(tab.getPosition()), 200);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The presenter is handed this fragment as its StatisticsView.
        mStatisticsPresenter  = new StatisticsPresenterImpl(this);
        // A section is first shown without onHiddenChanged, so its first totals are requested here.
        mStatisticsPresenter.requestTotalStatisticsReader();
        return mRootView;
    }

    /**
     * Null until onCreateView has run.
     */
    public StatisticsPresenterImpl getStatisticsPresenter() {
        return mStatisticsPresenter;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // On each show, the app title is set back to the statistics label and totals are requested
        // again.
        if (!hidden) {
            App.setTitleApp(mTitleApp);
            mStatisticsPresenter.requestTotalStatisticsReader();
        }

    }

    @Override
    public void refreshStatisticsValuesView() {
        mStatisticsPagerAdapter.notifyHiddenChanged(false);
    }

}
