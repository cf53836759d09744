/*
 * Reading and listening statistics are recorded as local StatisticsEventReader rows and mirrored
 * to the statistics service. A post opens a row and, when online, sends it and stores the returned
 * server id on that row; puts update the newest open row of the checkout and are sent only after
 * that row has a server id. Closing stamps the row and resends it whole, posting when no server id
 * has come back yet and putting otherwise, with OffLineStatisticsSubscribers handling the answer.
 * Network calls are subscribed on the io scheduler.
 */
package velvitro.reader.statistics.model;

import java.util.List;

import velvitro.reader.App;
import velvitro.reader.statistics.model.dao.StatisticsEventReader;
import velvitro.reader.statistics.model.dao.StatisticsEventReaderDao;
import velvitro.reader.statistics.model.dao.StatisticsTotalReader;
import velvitro.reader.statistics.model.network.ProviderStatisticsService;
import velvitro.reader.statistics.model.network.StatisticsService;
import velvitro.reader.statistics.model.network.request.StatisticsEventAudioRequest;
import velvitro.reader.statistics.model.network.request.StatisticsEventOfflineAudioRequest;
import velvitro.reader.statistics.model.network.request.StatisticsEventOfflineReaderRequest;
import velvitro.reader.statistics.model.network.request.StatisticsEventReaderRequest;
import velvitro.reader.statistics.model.network.response.StatisticsEventReaderResponse;
import velvitro.reader.statistics.model.subscribers.OffLineStatisticsSubscribers;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.network.NetworkUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every event is a StatisticsEventReader row first (open until closed), then sent when online. A
 * closed row is sent whole and deleted once the server has it, so rows left are pending events.
 */
public class StatisticsInteractImpl implements StatisticsInteract {

    private final ProviderStatisticsService mProviderStatisticsService;
    private final StatisticsEventReaderDao mStatisticsEventReaderDao;

    public StatisticsInteractImpl() {
        mProviderStatisticsService = new ProviderStatisticsService();
        mStatisticsEventReaderDao = App.appDatabaseInstance().getStatisticsEventReaderDao();
    }

    public void requestTotalStatistics(OnStatisticsListener listener) {
        // The totals are fetched and saved locally in the map step on the io thread, then
        // delivered on the main thread; on error the listener gets only the throwable's message,
        // which may be null.
        mProviderStatisticsService.providerStatisticsService()
                .getTotalStatistics(AppStates.sharedAppStates().getVelvitroUserId())
                .subscribeOn(Schedulers.io())
                .map(response -> {
                    StatisticsTotalReader statisticsTotalReader = new StatisticsTotalReader(response);
                    mStatisticsEventReaderDao.insertStatisticsTotal(statisticsTotalReader);
                    return statisticsTotalReader;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onSuccess, throwable -> listener.onError(throwable.getMessage()));
    }

    public StatisticsTotalReader getStatisticsFromUser() {
        // Returns the locally saved totals for the current user, read on the calling thread.
        return mStatisticsEventReaderDao.findStatisticsTotalByUserId(AppStates.sharedAppStates().getVelvitroUserId());
    }

    /**
     * The newest open event of the checkout, or null.
     */
    public StatisticsEventReader getLastStatisticsEventReader(String checkoutId) {
        List<StatisticsEventReader> events = mStatisticsEventReaderDao.findLastStatisticsEvent(checkoutId);
        // The last element of the list is taken, which is the newest only if the DAO query returns
        // rows oldest first.
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    public void postReaderEvent(StatisticsEventReaderRequest request) {
        // The row is opened even when offline, so the event is kept until it is closed and sent
        // later.
        StatisticsEventReader event = openEvent(request, null);
        if (NetworkUtils.isConnectionAvailable()) {
            sendOpenEvent(mProviderStatisticsService.providerStatisticsService().postReaderEvent(request), event);
        }
    }

    public void postAudioEvent(StatisticsEventAudioRequest request) {
        // A non-null chapter marks the row as audio; reader events pass null.
        StatisticsEventReader event = openEvent(request, request.getChapter());
        if (NetworkUtils.isConnectionAvailable()) {
            sendOpenEvent(mProviderStatisticsService.providerStatisticsService().postAudioEvent(request), event);
        }
    }

    public void putReaderEvent(StatisticsEventReaderRequest request) {
        StatisticsEventReader event = updateEvent(request, null);
        // A put needs the server id from the earlier post; while the id is empty (the post was
        // made offline, failed or has not answered yet), the change exists only in the row.
        if (event != null && !event.getId().isEmpty() && NetworkUtils.isConnectionAvailable()) {
            send(mProviderStatisticsService.providerStatisticsService().putReaderEvent(event.getId(), request));
        }
    }

    public void putAudioEvent(StatisticsEventAudioRequest request) {
        StatisticsEventReader event = updateEvent(request, request.getChapter());
        if (event != null && !event.getId().isEmpty() && NetworkUtils.isConnectionAvailable()) {
            send(mProviderStatisticsService.providerStatisticsService().putAudioEvent(event.getId(), request));
        }
    }

    public void closeStatisticsEvent(StatisticsEventReader statisticsEventReader) {
        // The row is saved as closed before sending, so after an offline or failed send it is
        // still found by postPendingReaderEvents.
        statisticsEventReader.setClosed(true);
        statisticsEventReader.setDateClose(System.currentTimeMillis());
        mStatisticsEventReaderDao.update(statisticsEventReader);
        sendStoredEvent(statisticsEventReader);
    }

    /**
     * Sends the closed events that are still stored (kept while offline or after a failed send).
     */
    public void postPendingReaderEvents() {
        // Open rows are skipped; closed reader and audio rows are all sent again.
        for (StatisticsEventReader event : mStatisticsEventReaderDao.getAllEvents()) {
            if (event.isClosed()) {
                sendStoredEvent(event);
            }
        }
    }

    /**
     * Closes the open audio events and sends them with the pending ones.
     */
    public void postEventsFindAway() {
        // Only audio rows are handled: open ones are closed, which also sends them, and closed
        // ones are sent again; reader rows are left alone.
        for (StatisticsEventReader event : mStatisticsEventReaderDao.getAllEvents()) {
            if (event.isAudio() && !event.isClosed()) {
                closeStatisticsEvent(event);
            } else if (event.isAudio()) {
                sendStoredEvent(event);
            }
        }
    }

    private StatisticsEventReader openEvent(StatisticsEventReaderRequest request, String chapter) {
        StatisticsEventReader event = new StatisticsEventReader();
        event.setCheckoutId(request.getCheckoutId());
        event.setDateOpen(System.currentTimeMillis());
        event.setPages(request.getPages());
        event.setReadingPercentage(request.getReadingPercentage());
        // The audio flag is derived solely from whether a chapter was given.
        event.setAudio(chapter != null);
        event.setChapter(chapter);
        mStatisticsEventReaderDao.insertStatisticsEventReader(event);
        // Read back for the _id Room gave the row.
        return getLastStatisticsEventReader(request.getCheckoutId());
    }

    private StatisticsEventReader updateEvent(StatisticsEventReaderRequest request, String chapter) {
        StatisticsEventReader event = getLastStatisticsEventReader(request.getCheckoutId());
        // With no open row for the checkout nothing is written and null is returned, so the
        // callers send nothing.
        if (event != null) {
            event.setPages(request.getPages());
            event.setReadingPercentage(request.getReadingPercentage());
            if (chapter != null) {
                event.setChapter(chapter);
            }
            mStatisticsEventReaderDao.update(event);
            // Copies the row's server id into the request so the put body carries it too.
            request.setId(event.getId());
        }
        return event;
    }

    /**
     * Keeps the server id on the row, read again since puts may have changed it meanwhile.
     */
    private void sendOpenEvent(Observable<StatisticsEventReaderResponse> call, StatisticsEventReader event) {
        // The row is found again by its local Room _id; errors are ignored, which leaves the id
        // empty so sendStoredEvent later posts the row whole.
        call.subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    for (StatisticsEventReader stored : mStatisticsEventReaderDao.getAllEvents()) {
                        if (stored.get_id().equals(event.get_id())) {
                            stored.setId(response.getId());
                            mStatisticsEventReaderDao.update(stored);
                        }
                    }
                }, throwable -> { });
    }

    private void send(Observable<StatisticsEventReaderResponse> call) {
        // Results and errors are both dropped; the row is not changed by the answer.
        call.subscribeOn(Schedulers.io()).subscribe(response -> { }, throwable -> { });
    }

    /**
     * A row the server knows is put with its dates, one it doesn't is posted whole.
     */
    private void sendStoredEvent(StatisticsEventReader event) {
        // When offline nothing is sent and the row stays stored for a later attempt.
        if (!NetworkUtils.isConnectionAvailable()) {
            return;
        }
        StatisticsService service = mProviderStatisticsService.providerStatisticsService();
        Observable<StatisticsEventReaderResponse> call;
        if (event.isAudio()) {
            StatisticsEventOfflineAudioRequest request = new StatisticsEventOfflineAudioRequest(event);
            // Audio rows use the offline audio endpoints, while reader rows use the regular reader
            // endpoints with an offline request body.
            call = event.getId().isEmpty() ? service.postOfflineAudioEvent(request) : service.putOfflineAudioEvent(event.getId(), request);
        } else {
            StatisticsEventOfflineReaderRequest request = new StatisticsEventOfflineReaderRequest(event);
            call = event.getId().isEmpty() ? service.postReaderEvent(request) : service.putReaderEvent(event.getId(), request);
        }
        // The answer is handed to OffLineStatisticsSubscribers together with the row it belongs
        // to.
        call.subscribeOn(Schedulers.io()).subscribe(new OffLineStatisticsSubscribers(event));
    }
}
