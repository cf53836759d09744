/*
 * Stand-in for the audiobook SDK (io.audioengine, not served): plays the downloaded chapter files of a
 * content (App.getApplicationLocationAudios()/<contentId>/<part>-<chapter>.wav) through
 * android.media.MediaPlayer, on the main thread, with PREPARING, STARTED, PAUSED, STOPPED, ENDED,
 * SEEK_COMPLETE and a PROGRESS_UPDATE each second; a chapter's end moves on to the next one.
 */
package io.audioengine.mobile.play;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;

import io.audioengine.mobile.Chapter;
import io.audioengine.mobile.Content;
import io.audioengine.mobile.PlaybackEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import velvitro.reader.App;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class PlaybackEngine {
    private final PublishSubject<PlaybackEvent> events = PublishSubject.create();
    private final BehaviorSubject<String> state = BehaviorSubject.create(PlaybackEvent.PLAYBACK_STOPPED);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            emit(PlaybackEvent.PLAYBACK_PROGRESS_UPDATE);
            handler.postDelayed(this, 1000);
        }
    };
    private MediaPlayer player;
    private boolean prepared;
    private boolean paused;
    private String session;
    private Content content;
    private Chapter chapter;
    private long startPosition;
    private float speed = 1f;

    public Observable<PlaybackEvent> events() {
        return events;
    }

    public Observable<String> getState() {
        return state;
    }

    public void play(String sessionKey, String contentId, int part, int chapterNumber, long position) {
        release();
        session = sessionKey;
        content = new Content(contentId);
        chapter = new Chapter(part, chapterNumber);
        startPosition = position;
        emit(PlaybackEvent.PLAYBACK_PREPARING);
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (startPosition > 0) mp.seekTo((int) startPosition);
            applySpeed();
            mp.start();
            started();
        });
        player.setOnSeekCompleteListener(mp -> emit(PlaybackEvent.SEEK_COMPLETE));
        player.setOnCompletionListener(mp -> {
            emit(PlaybackEvent.PLAYBACK_ENDED);
            if (!move(1)) stop();
        });
        try {
            player.setDataSource(new File(folder(), part + "-" + chapterNumber + ".wav").getPath());
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            stop();
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            paused = true;
            handler.removeCallbacks(progress);
            emit(PlaybackEvent.PLAYBACK_PAUSED);
        }
    }

    public void resume() {
        if (paused) {
            player.start();
            started();
        }
    }

    public void stop() {
        boolean active = player != null;
        release();
        if (active) emit(PlaybackEvent.PLAYBACK_STOPPED);
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public boolean isPaused() {
        return paused;
    }

    public void nextChapter() {
        move(1);
    }

    public void previousChapter() {
        move(-1);
    }

    public void seekTo(long position) {
        if (prepared) {
            player.seekTo((int) position);
        } else {
            startPosition = position;
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (prepared) applySpeed();
    }

    public float getSpeed() {
        return speed;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public Content getContent() {
        return content;
    }

    public long getPosition() {
        return prepared ? player.getCurrentPosition() : startPosition;
    }

    private void started() {
        paused = false;
        emit(PlaybackEvent.PLAYBACK_STARTED);
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    private void applySpeed() {
        player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    private void release() {
        handler.removeCallbacks(progress);
        if (player != null) {
            startPosition = getPosition();
            player.release();
        }
        player = null;
        prepared = false;
        paused = false;
    }

    /** Plays the chapter step places away in the content's folder; false when there is none. */
    private boolean move(int step) {
        List<int[]> chapters = new ArrayList<>();
        File[] files = content == null ? null : folder().listFiles();
        for (File file : files == null ? new File[0] : files) {
            String[] name = file.getName().replace(".wav", "").split("-");
            chapters.add(new int[]{Integer.parseInt(name[0]), Integer.parseInt(name[1])});
        }
        chapters.sort(Comparator.<int[]>comparingInt(c -> c[0]).thenComparingInt(c -> c[1]));
        for (int i = 0; i < chapters.size(); i++) {
            int[] c = chapters.get(i);
            if (c[0] == chapter.part() && c[1] == chapter.chapter() && i + step >= 0 && i + step < chapters.size()) {
                play(session, content.id(), chapters.get(i + step)[0], chapters.get(i + step)[1], 0);
                return true;
            }
        }
        return false;
    }

    private File folder() {
        return new File(String.valueOf(App.getApplicationLocationAudios()), content.id());
    }

    private void emit(String code) {
        state.onNext(code);
        events.onNext(new PlaybackEvent(code, content, chapter,
                prepared ? player.getDuration() : 0, getPosition()));
    }
}
