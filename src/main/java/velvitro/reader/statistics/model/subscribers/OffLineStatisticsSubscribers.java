/*
 * RxJava Subscriber that settles a locally stored reading event after the matching server call. On
 * success it deletes the stored event. On error it deletes the event only when its reading
 * percentage is zero, and otherwise leaves it in the database. onCompleted does nothing, and the
 * response body is never read.
 */
package velvitro.reader.statistics.model.subscribers;

import android.util.Log;

import velvitro.reader.App;
import velvitro.reader.statistics.model.dao.StatisticsEventReader;
import velvitro.reader.statistics.model.dao.StatisticsEventReaderDao;
import velvitro.reader.statistics.model.network.response.StatisticsEventReaderResponse;

import rx.Subscriber;

public class OffLineStatisticsSubscribers extends Subscriber<StatisticsEventReaderResponse> {

    private StatisticsEventReaderDao mStatisticsEventReaderDao;
    private final StatisticsEventReader mStatisticsEvent;

    public OffLineStatisticsSubscribers(final StatisticsEventReader statisticsEvent) {
        this.mStatisticsEvent = statisticsEvent;
        this.mStatisticsEventReaderDao = App.appDatabaseInstance().getStatisticsEventReaderDao();
    }

    @Override
    public void onError(Throwable e) {
        // An event with non-zero progress survives a failed send. A zero-progress event is dropped
        // either way.
        if (mStatisticsEvent.getReadingPercentage() == 0D)
            mStatisticsEventReaderDao.deleteStatisticsEventReader(mStatisticsEvent);
    }

    @Override
    public void onNext(StatisticsEventReaderResponse response) {
        // Any delivered response counts as success; its contents are not checked before the local
        // row is deleted.
        mStatisticsEventReaderDao.deleteStatisticsEventReader(mStatisticsEvent);
        Log.d(this.getClass().getName(), "Statistics Closed Pending Reader Event");
    }

    @Override
    public void onCompleted() {}
}
