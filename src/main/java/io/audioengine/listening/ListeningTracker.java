/*
 * Records which seconds of audio a listener has played as span events, stores them in a local
 * SQLite table and uploads them on a timer. Playback reports each second through listenToSecond,
 * which either grows the shared currentEvent or closes it through endCurrentEvent. Closing stamps
 * the event with the listening source's current path, screen state and speed, then inserts it. A
 * single-thread scheduler, started by start and stopped by stop, runs uploadDelayed every five
 * minutes. Each run sends stored current-format events, then any older-format rows in the separate
 * listenedEvents table, and deletes rows only after a 200 or 204 reply, so failed uploads are sent
 * again on the next run.
 */
package io.audioengine.listening;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import io.audioengine.listening.db.DaggerDatabaseComponent;
import io.audioengine.listening.db.DatabaseModule;
import io.audioengine.mobile.Chapter;
import io.audioengine.mobile.Content;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.functions.Func1;

import timber.log.Timber;

public class ListeningTracker {
    /**
     * Scheduled task body: each tick runs both uploads in sequence, and the migrated upload runs
     * whatever the first upload returned.
     */
    protected Runnable uploadDelayed = new Runnable() {
        @Override
        public void run() {
            Timber.i("Uploading Listened events!");
            uploadListened();
            uploadMigrated();
        }
    };
    /**
     * MAX_EVENT_LENGTH caps an event's span in the units of the positions passed to
     * listenToSecond; UPLOAD_INTERVAL is in minutes, because start passes TimeUnit.MINUTES.
     */
    private static final int
            MAX_EVENT_LENGTH = 60,
            UPLOAD_INTERVAL = 5;

    /**
     * Filled by the injection call in the constructor; every read, insert and delete in this class
     * goes through it.
     */
    @Inject BriteDatabase db;
    private final ListeningService mListentingService;
    private final ListeningSource mListeningSource;
    /**
     * Replaced on each call to start; mSchedule holds the handle of the repeating upload task that
     * stop cancels.
     */
    private ScheduledExecutorService mScheduledExecutorService;
    private ScheduledFuture<?> mSchedule;

    private ArrayList<ListenedEventV4> mListenedEvents;
    /**
     * The open event being extended second by second, or null between events; it is read and
     * written only inside the synchronized listenToSecond and endCurrentEvent.
     */
    private ListenedEventV4 currentEvent;

    Gson gson;

    public ListeningTracker(Context c, ListeningSource source) {
        // Injection must come first, so that db is set before any method touches the database.
        DaggerDatabaseComponent.builder().databaseModule(new DatabaseModule(c)).build().inject(this);
        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl("https://events.example/v4" + File.separator)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // This executor starts idle; start shuts it down and replaces it before scheduling
        // anything.
        mScheduledExecutorService = Executors.newScheduledThreadPool(1);
        mListeningSource = source;
        mListenedEvents = new ArrayList<>();
        mListentingService = mRetrofit.create(ListeningService.class);
        gson = new Gson();
    }

    public void start() {
        // Shuts down the previous executor without interrupting an upload in progress, so calling
        // start twice does not leave two repeating schedules.
        mScheduledExecutorService.shutdown();
        Timber.d("Starting upload service...");
        mScheduledExecutorService = Executors.newScheduledThreadPool(1);
        // With an initial delay of 0, the first upload runs at once and then repeats every 5
        // minutes.
        mSchedule = mScheduledExecutorService.scheduleAtFixedRate(uploadDelayed, 0, UPLOAD_INTERVAL, TimeUnit.MINUTES);
    }

    public void stop() {
        Timber.d("Stopping upload service...");
        // Requires a prior start, since mSchedule is only assigned there; cancel(true) interrupts
        // an upload that is running.
        mSchedule.cancel(true);
        mScheduledExecutorService.shutdownNow();
    }

    /**
     * Returns the new row id from the insert, or 0 for a null event; with CONFLICT_IGNORE a
     * clashing row is skipped rather than replacing the stored one, and SQLite then reports -1.
     */
    long save(ListenedEventV4 event) {
        if (event != null) {
            return db.insert("listenedEventsv4", build(event), SQLiteDatabase.CONFLICT_IGNORE);
        }
        return 0;
    }

    /**
     * Converts the event's fields into ContentValues for insertion, using the builder on
     * ListenedEventV4.
     */
    private ContentValues build(ListenedEventV4 event) {
        return new ListenedEventV4.Builder()
                .id(event.id)
                .playlistToken(event.mPlaylistToken)
                .partNumber(event.mPartNumber)
                .chapterNumber(event.mChapterNumber)
                .startPosition(event.mStartPosition)
                .endPosition(event.mEndPosition)
                .timestamp(event.mTimestamp)
                .pathToEar(event.mPathToEar)
                .screenState(event.mScreenState)
                .speedControl(event.mSpeedControl)
                .build();
    }

    ArrayList<ListenedEventV4> get() {
        // Runs the query once and blocks until its first emission, which holds the current table
        // contents; later table changes are not observed.
        return (ArrayList<ListenedEventV4>) db.createQuery(
                "listenedEventsv4",
                "SELECT * FROM listenedEventsv4")
                .mapToList(ListenedEventV4.MAPPER)
                .toBlocking()
                .first();
    }

    /**
     * Same as get, but reads the older listenedEvents table and maps rows to ListenedEventV3.
     */
    ArrayList<ListenedEventV3> getV3() {
        return (ArrayList<ListenedEventV3>) db.createQuery(
                "listenedEvents",
                "SELECT * FROM listenedEvents")
                .mapToList(ListenedEventV3.MAPPER)
                .toBlocking()
                .first();
    }

    /**
     * True when the current-format table holds at least one row; unlike haveV3Events, this method
     * does not catch query failures.
     */
    public boolean haveEvents() throws SQLException {
        return db.createQuery(
                "listenedEventsv4",
                "SELECT COUNT(*) FROM listenedEventsv4")
                .map(new Func1<SqlBrite.Query, Integer>() {
                    @Override public Integer call(SqlBrite.Query query) {
                        Cursor cursor = query.run();
                        try {
                            // COUNT(*) always yields exactly one row, so an empty cursor is
                            // treated as an error; the finally block closes the cursor on both
                            // paths.
                            if (!cursor.moveToNext()) {
                                throw new AssertionError("No rows");
                            }
                            return cursor.getInt(0);
                        } finally {
                            cursor.close();
                        }
                    }
                })
                .toBlocking()
                .first() > 0;
    }

    /**
     * Any exception during the count is logged and read as "no events", so uploadMigrated then
     * reports nothing to upload.
     */
    public boolean haveV3Events() throws SQLException {
        try {
            return db.createQuery(
                    "listenedEvents",
                    "SELECT COUNT(*) FROM listenedEvents")
                    .map(new Func1<SqlBrite.Query, Integer>() {
                        @Override public Integer call(SqlBrite.Query query) {
                            Cursor cursor = query.run();
                            try {
                                if (!cursor.moveToNext()) {
                                    throw new AssertionError("No rows");
                                }
                                return cursor.getInt(0);
                            } finally {
                                cursor.close();
                            }
                        }
                    })
                    .toBlocking()
                    .first() > 0;
        } catch (Exception e) {
            Timber.w("Exception checking for old listen events. %s", e.getMessage());
            return false;
        }
    }

    public synchronized void listenToSecond(String playlistToken,
                                            Content content,
                                            Chapter chapter,
                                            Long second) {
        // Checked before extending. An event running from 100 to 160 has length 60, reaches the
        // cap and is saved, so the next second starts a new event.
        if (currentEvent != null && currentEvent.mEndPosition - currentEvent.mStartPosition >= MAX_EVENT_LENGTH) {
            Timber.d("Reached max length. Ending current event.");
            endCurrentEvent();
        }
        // canExtendWith decides from content id, part, chapter and the new second; when it agrees,
        // only the end position moves.
        if (currentEvent != null && currentEvent.canExtendWith(content.id(), chapter.part(), chapter.chapter(), second)) {
            currentEvent.mEndPosition = second;
        } else {
            Timber.d("No current event or cannot be extended. Ending any current and creating new.");
            // The old event is closed and saved first, before currentEvent is overwritten.
            endCurrentEvent();
            currentEvent = new ListenedEventV4(
                    playlistToken,
                    chapter.part(),
                    chapter.chapter(),
                    second);
        }
    }

    /**
     * Not synchronized itself; endCurrentEvent takes the lock.
     */
    public void listeningEnded() {
        endCurrentEvent();
    }

    synchronized void endCurrentEvent() {
        if (currentEvent != null) {
            // Captures the listening source's state at the moment the event ends, not at the
            // moment it started.
            currentEvent.end(
                    mListeningSource.getPathToEar(),
                    mListeningSource.getScreenState(),
                    mListeningSource.getSpeed());
            long result = save(currentEvent);
            Timber.d("Saved current event %s with result %s", gson.toJson(currentEvent), result);
            // Cleared whatever save returned, so the next call always starts a fresh event.
            currentEvent = null;
        }
    }

    /**
     * Runs on the scheduler thread and blocks on execute(). Returns true on success or an empty
     * table; returns false on any other response code or an I/O or SQL exception, leaving the rows
     * for the next run.
     */
    boolean uploadListened() {
        Timber.d("Checking and uploading listen events...");
        ArrayList<ListenedEventV4> listenedEvents = new ArrayList<>();
        try {
            if (haveEvents()) {
                listenedEvents = get();
                ListenedEventsV4Bundle bundle;
                Timber.i("Uploading %s events.", listenedEvents.size());
                for (ListenedEventV4 listened : listenedEvents) {
                    Timber.d("Got event %s from DB.", gson.toJson(listened));
                }
                bundle = new ListenedEventsV4Bundle(
                        mListeningSource.getUuid(),
                        mListeningSource.getAudioEngineInfo(),
                        mListeningSource.getSystemInfo(),
                        listenedEvents);
                Timber.d("New bundle for upload is %s", gson.toJson(bundle));
                retrofit2.Response<Void> response = mListentingService.uploadEvents(
                        mListeningSource.getSessionId(),
                        bundle)
                        .execute();
                Timber.d("Upload response is %s", response.code());
                // Only 200 and 204 count as success; any other code keeps the rows so they are
                // sent again.
                if (response.code() == 200 || response.code() == 204) {
                    Timber.i("Successfully Uploaded");
                    // Deletes only the rows that were uploaded, by id, so events saved while the
                    // request was in flight remain.
                    purge(listenedEvents);
                    return true;
                }
                Timber.i("Error uploading listened events. "
                        + response.code()
                        + " - "
                        + response.message());
            } else {
                Timber.i("Nothing to upload.");
                return true;
            }
        } catch (IOException | SQLException e) {
            Timber.i("Error getting listening key: " + e.getMessage());
        }
        return false;
    }

    /**
     * Mirrors uploadListened for the older table: it builds a V3 bundle, sends it to the
     * migrated-events call, and skips per-event logging.
     */
    boolean uploadMigrated() {
        try {
            if (haveV3Events()) {
                ArrayList<ListenedEventV3> events = getV3();
                ListenedEventsV3Bundle bundle = new ListenedEventsV3Bundle(
                        mListeningSource.getUuid(),
                        mListeningSource.getAudioEngineInfo(),
                        mListeningSource.getSystemInfo(),
                        events);
                retrofit2.Response<Void> response = mListentingService.uploadMigratedEvents(
                        mListeningSource.getSessionId(),
                        bundle)
                        .execute();
                if (response.code() == 200 || response.code() == 204) {
                    Timber.i("Successfully Uploaded");
                    purgeV3(events);
                    return true;
                }
                Timber.i("Error uploading listened events. "
                        + response.code()
                        + " - "
                        + response.message());
            } else {
                Timber.i("Nothing to upload.");
                return true;
            }
        } catch (IOException | SQLException e) {
            Timber.i("Error getting listening key: " + e.getMessage());
        }
        return false;
    }

    /**
     * Issues one delete per event, keyed on its id; an id that is no longer present deletes
     * nothing.
     */
    void purge(ArrayList<ListenedEventV4> events) {
        for (ListenedEventV4 event : events) {
            db.delete("listenedEventsv4", "ID = ?", event.id.toString());
        }
    }

    void purgeV3(ArrayList<ListenedEventV3> events) {
        for (ListenedEventV3 event : events) {
            db.delete("listenedEvents", "ID = ?", event.id.toString());
        }
    }

}
