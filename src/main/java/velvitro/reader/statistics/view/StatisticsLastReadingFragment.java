/*
 * Displays one book's reading statistics: its title, the date and time of its first and last
 * reading, the total reading time and a pages-per-hour rate. Each time the view is created, and
 * each time the fragment is shown again after being hidden, it pulls a StatisticsTotalReader from
 * its presenter and passes every value to a setter. The setters write nothing while the views are
 * unbound, and show "--" for a zero value. Views are bound in onCreateView and released in
 * onDestroyView through the stored Unbinder.
 */
package velvitro.reader.statistics.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.text.SimpleDateFormat;
import java.util.Date;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.statistics.model.dao.StatisticsTotalReader;
import velvitro.reader.statistics.presenter.StatisticsPresenterImpl;
import velvitro.reader.utils.Utils;

public class StatisticsLastReadingFragment extends Fragment {

    @BindView(R.id.statistics_last_reading_book_title)
    TextView txLastReadingTitle;

    @BindView(R.id.first_reading_date)
    TextView txFirsReadingDate;

    @BindView(R.id.first_reading_hour)
    TextView txFirsReadingHour;

    @BindView(R.id.last_reading_date)
    TextView txLastReadingDate;

    @BindView(R.id.last_reading_hour)
    TextView txLastReadingHour;

    @BindView(R.id.pages_per_hour)
    TextView txPagesPerHour;

    @BindView(R.id.time_reading)
    TextView txTimeReading;

    /**
     * Held statically until it is destroyed, so newInstance returns the same fragment object
     * while one exists.
     */
    private static StatisticsLastReadingFragment mInstance;

    private Unbinder unbinder;

    private StatisticsPresenterImpl mStatisticsPresenter;

    private SimpleDateFormat dateFormat;

    /**
     * Fixed 24-hour clock pattern, formatted in the device's default time zone, e.g. 21:05:09.
     */
    private SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm:ss");

    private long lastCheckOutId = 0L;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStatisticsPresenter = new StatisticsPresenterImpl();
        // Dates use the format supplied by the app, while times use hourFormat's fixed pattern;
        // this must be set before any setter formats a date.
        dateFormat = App.getApplicationDateLocation();
    }

    public static StatisticsLastReadingFragment newInstance() {
        if (mInstance == null) {
            mInstance = new StatisticsLastReadingFragment();
        }
        return mInstance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_last_reading, container, false);
        // Binding has to come before requestStatisticsUser, because until then every TextView
        // field is null and the setters would write nothing.
        unbinder = ButterKnife.bind(this, view);
        requestStatisticsUser();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound view and throws if called a second time, so the Unbinder is
        // dropped after its one use.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared instance only when it refers to this object, leaving any other stored
        // instance in place.
        if (mInstance == this) {
            mInstance = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment becomes visible while attached; the first display is
        // filled by onCreateView instead.
        if (isAdded() && !hidden) {
            requestStatisticsUser();
        }
    }



    private void requestStatisticsUser() {

        // A null result means no statistics are available, and every field is reset to its empty
        // form.
        StatisticsTotalReader mStatisticsReturn = mStatisticsPresenter.requestStatisticsFromUser();
        if (mStatisticsReturn != null ) {
            setTitle(mStatisticsReturn.getEbookTitle());
            setFirsRead(mStatisticsReturn.getEbookFirstDate());
            setLastRead(mStatisticsReturn.getEbookLastDate());
            setTimeRead(mStatisticsReturn.getEbookTimeReading());
            // Guards the division; with no recorded reading time the rate is 0, which shows as
            // "--".
            if (mStatisticsReturn.getEbookTimeReading() > 0 ) {
                // Converts pages per millisecond to pages per hour with integer division: 30 pages
                // in 1,800,000 ms gives 60, while 10 pages in 2,700,000 ms gives 13 rather than
                // 13.33.
                int pagesPerHour = (int) (mStatisticsReturn.getEbookPagesRead() * 3600 * 1000 / mStatisticsReturn.getEbookTimeReading());
                setPagesPerHour(pagesPerHour);
            } else {
                setPagesPerHour(0);
            }

        } else {
            setTitle("");
            setFirsRead(0);
            setLastRead(0);
            setTimeRead(0);
            setPagesPerHour(0);
        }
    }

    private void setTitle(String title) {

        if (txLastReadingTitle != null) {
            txLastReadingTitle.setText(title);
        }

    }

    private void setFirsRead(long dateFirsRead){
        // Only the date view is tested; the hour view is bound and cleared by the same binding at
        // the same time.
        if (txFirsReadingDate != null) {
            // 0 means no date is recorded; any other value is epoch milliseconds, as new
            // Date(long) takes them.
            if (dateFirsRead == 0) {
                txFirsReadingDate.setText("--");
                txFirsReadingHour.setText("--");
            } else {
                txFirsReadingDate.setText(dateFormat.format(new Date(dateFirsRead)));
                txFirsReadingHour.setText(hourFormat.format(new Date(dateFirsRead)));
            }
        }
    }

    private void setLastRead(long lastFirsRead){
        if (txLastReadingDate != null) {
            // Same rule as the first reading: 0 prints "--", otherwise the epoch milliseconds are
            // split into a date and a time.
            if (lastFirsRead == 0) {
                txLastReadingDate.setText("--");
                txLastReadingHour.setText("--");
            } else {
                txLastReadingDate.setText(dateFormat.format(new Date(lastFirsRead)));
                txLastReadingHour.setText(hourFormat.format(new Date(lastFirsRead)));
            }
        }
    }

    private void setPagesPerHour(long textValue){

        if (txPagesPerHour != null) {
            // 0 shows "--", which also covers rates that truncated to 0, e.g. 1 page over
            // 7,200,000 ms.
            if (textValue == 0) {
                txPagesPerHour.setText("--");
            }else {
                txPagesPerHour.setText(String.valueOf(textValue));
            }
        }
    }

    private void setTimeRead(long timeInMilliSecond){

        if (txTimeReading != null) {
            // A zero duration shows "--"; any other value is a count of milliseconds, formatted by
            // Utils.getTimestamp.
            if (timeInMilliSecond == 0) {
                txTimeReading.setText("--");
            } else {
                txTimeReading.setText(Utils.getTimestamp(timeInMilliSecond));
            }
        }
    }
}
