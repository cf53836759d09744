/*
 * Shows reading totals across all books: the number of titles, the total reading time, an overall
 * pages-per-hour rate, and a bar chart built from the presenter's minutes-per-hour array.
 * onCreateView binds the views, configures the chart once, then loads data; showing the fragment
 * again after hiding reloads it. Values come from a StatisticsTotalReader returned by the
 * presenter, and each goes to a setter that does nothing while views are unbound. The chart's data
 * set is created on the first load and updated in place afterwards.
 */
package velvitro.reader.statistics.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;

import velvitro.reader.R;
import velvitro.reader.statistics.model.dao.StatisticsTotalReader;
import velvitro.reader.statistics.presenter.StatisticsPresenterImpl;
import velvitro.reader.utils.Utils;

public class StatisticsTotalFragment extends Fragment
{
    /**
     * TOTAL is 1 and LAST_READING is 0, the same order in which StatisticsViewFragment adds its
     * tabs.
     */
    public static int TOTAL_STATISTICS_FRAGMENT = 1;

    public static int LAST_READING_STATISTICS_FRAGMENT = 0;

    public static String STATISTICS_FRAGMENT_TYPE = "statistics_type";

    @BindView(R.id.total_read_titles)
    TextView txTotalReadTitles;

    @BindView(R.id.total_read_hours)
    TextView txTotalReadHour;

    @BindView(R.id.total_pages_per_hour)
    TextView txTotalPagesPerHour;

    @BindView(R.id.chart1)
    protected BarChart mChart;

    @BindString(R.string.STRING_LABEL_TIME_HOUR_MINUTES_SECONDS)
    String labelTime;

    /**
     * Only newInstance assigns this and nothing clears it, so the same object is returned for the
     * rest of the process.
     */
    private static StatisticsTotalFragment mInstance;

    private StatisticsPresenterImpl mStatisticsPresenter;

    private Unbinder mUnbinder;

    private long lastCheckOutId = 0L;

    public static StatisticsTotalFragment newInstance() {
        if (mInstance == null) {
            mInstance = new StatisticsTotalFragment();
        }
        return mInstance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStatisticsPresenter = new StatisticsPresenterImpl();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_total_statistics, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // The chart must be configured before data arrives, since setData only supplies entries
        // and relies on the axes set up here.
        setupBarChart();
        requestStatisticsUser();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when the fragment becomes visible while attached; the first display comes from
        // onCreateView.
        if (isAdded() && !hidden) {
            requestStatisticsUser();
        }
    }


    private void requestStatisticsUser() {
        StatisticsTotalReader mStatisticsReturn = mStatisticsPresenter.requestStatisticsFromUser();
        if (mStatisticsReturn != null) {
            setTotalEbooks(mStatisticsReturn.getTotalEbooks());
            setTotalTime(mStatisticsReturn.getTotalTime());

            // The guard avoids dividing by zero. 3600000L keeps the product in long arithmetic:
            // 120 pages over 5,400,000 ms gives 432,000,000 / 5,400,000 = 80 pages per hour, with
            // any remainder dropped.
            if (mStatisticsReturn.getTotalTime() > 0 )
                setTotalPages(mStatisticsReturn.getTotalPages() * 3600000L / mStatisticsReturn.getTotalTime());
            else {
                setTotalPages(0);
            }
            // Each array entry becomes one bar, with its index as x and its value as the bar
            // height.
            setMinutesReadByHour(mStatisticsReturn.getMinutesReadByHourInLast30daysArray());
        } else {
            // With no statistics the three text values show zero and the chart keeps whatever it
            // last displayed.
            setTotalEbooks(0);
            setTotalTime(0);
            setTotalPages(0);
        }
    }


    private void setupBarChart(){

        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.getDescription().setEnabled(false);
        mChart.setGridBackgroundColor(ContextCompat.getColor(getContext(), R.color.bar_grey));
        // Value labels above bars are drawn only while no more than 24 entries are visible.
        mChart.setMaxVisibleValueCount(24);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);

        // Axis labels are printed with two decimal digits.
        DefaultAxisValueFormatter axisFormatter = new DefaultAxisValueFormatter(2);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps x labels on whole indices, so no label falls between two bars; at
        // most 12 labels are requested.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(12);
        xAxis.setValueFormatter(axisFormatter);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.title_grey));

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(20f);
        // Both y axes are fixed to the range 0 to 60, so bars keep one scale across reloads
        // instead of rescaling to the largest value.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(60);
        leftAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.title_grey));

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setLabelCount(8, false);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setSpaceTop(20f);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setAxisMaximum(60);
        rightAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.title_grey));

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        // With LegendForm.NONE and the data set's empty label, the legend draws no colour key.
        l.setForm(Legend.LegendForm.NONE);
        l.setFormSize(9f);
        l.setXEntrySpace(4f);
        l.setTextSize(11f);
        l.setTextColor(ContextCompat.getColor(getContext(), R.color.title_grey));
    }

    private void setData(ArrayList<Integer> minutesReadByHour) {
        ArrayList<BarEntry> values = new ArrayList<>();

        for (int i = 0; i < minutesReadByHour.size(); i++) {
            values.add(new BarEntry(i, minutesReadByHour.get(i)));
        }

        // After the first load the existing first data set is reused, so the colour and bar
        // settings made in the else branch stay in place.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {

            BarDataSet set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.setColor(ContextCompat.getColor(getContext(), R.color.app_color));

            // Both notifications let the data and the chart recompute their value ranges from the
            // new entries before invalidate redraws.
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
            mChart.invalidate();
        } else {

            BarDataSet set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            set1.setColor(ContextCompat.getColor(getContext(), R.color.app_color));

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // A bar width of 0.9 x units leaves a 0.1 gap between neighbouring bars.
            data.setBarWidth(0.9f);
            mChart.setData(data);
        }
    }

    private void setTotalEbooks(int totalEbooks){
        // Views are null before binding and after unbind, so each setter writes nothing at those
        // times.
        if (txTotalReadTitles != null) {
            txTotalReadTitles.setText(String.valueOf(totalEbooks));
        }
    }

    private void setTotalTime(long totalTime){
        if (txTotalReadHour != null) {
            // Unlike the last-reading screen, zero is formatted as-is here instead of being shown
            // as "--".
            txTotalReadHour.setText(Utils.getTimestamp(totalTime));
        }
    }

    private void setTotalPages(long totalPages ){
        if (txTotalPagesPerHour != null) {
            txTotalPagesPerHour.setText(String.valueOf(totalPages));
        }
    }

    private void setMinutesReadByHour(Integer[] minutesReadByHour){
        if(mChart != null) {
            // Arrays.asList wraps the array, and copying it into an ArrayList gives setData the
            // list type it takes.
            ArrayList<Integer> list = new ArrayList<Integer>(Arrays.asList(minutesReadByHour));
            setData(list);
        }
    }
}
