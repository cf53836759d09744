/*
 * Drives audiobook playback for one checked-out resource. It initialises the audio engine for the
 * checkout's account, subscribes a PlaybackEventObserver that calls back into handlePlayEvent, and
 * starts play at the part, chapter and position stored by FindawayInteractImpl. Button handlers
 * then pause, resume, seek, skip chapters and cycle speed on the shared PlaybackEngine, while
 * handlePlayEvent updates the view and saves the listening point. Because the same object binds
 * the chapter list rows, startPlayingFindawayResource must run first to set the resource and
 * engine that most other methods dereference.
 */
package velvitro.reader.findaway.presenter;

import android.util.Log;

import io.audioengine.mobile.AudioEngine;
import io.audioengine.mobile.AudioEngineException;
import io.audioengine.mobile.PlaybackEvent;
import io.audioengine.mobile.config.LogLevel;
import io.audioengine.mobile.play.PlaybackEngine;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.App;
import velvitro.reader.findaway.model.FindawayInteractImpl;
import velvitro.reader.findaway.model.network.response.Chapter;
import velvitro.reader.findaway.model.network.response.FindawayResource;
import velvitro.reader.findaway.presenter.adapter.ChaptersRecyclerAdapter;
import velvitro.reader.findaway.presenter.adapter.model.ChaptersViewHolder;
import velvitro.reader.findaway.presenter.observers.PlaybackEventObserver;
import velvitro.reader.findaway.view.FindawayView;
import velvitro.reader.utils.AppStates;

import rx.Subscription;

public class FindawayPresenterImpl implements FindawayPresenter.PlaybackEventPresenter, FindawayPresenter {

    private FindawayResource mFindawayResource;
    private FindawayInteractImpl mFindawayInteract;
    private ChaptersRecyclerAdapter mChaptersRecyclerAdapter;
    private PlaybackEngine playbackEngine;
    /**
     * Latest PLAYBACK_PROGRESS_UPDATE event. The 30-second rewind, pause saving and updateEvent
     * all read it, and it is null until the first progress update.
     */
    private PlaybackEvent mPlaybackEvent;

    private final FindawayView mFindawayView;
    /**
     * Speeds in cycle order. onClickSpeedplay treats index 3 as the last entry and wraps from it
     * to index 0.
     */
    private final List<Float> speedPlayerValues = new ArrayList<>();
    private PlaybackEventObserver playBackEventObserver;
    /**
     * Set by PLAYBACK_STARTED and cleared by the next progress update, so that update triggers
     * startReadPoint once.
     */
    private boolean isPlayBackStarted;
    private Subscription mPlaybackSubscription;
    private Subscription mStateSubscription;

    /**
     * Timestamp of the last progress save that requested a listening sync. Starting at 0 makes the
     * first progress update request one.
     */
    private long lastListeningSyncEvent = 0l;
    /**
     * 120000 ms, the minimum gap between listening syncs requested from progress updates.
     */
    private long TWO_MINUTES_LAST_LISTENING_SYNC = 120000l;

    /**
     * The list order here defines the cycle 1 → 1.5 → 2 → 0.5 → 1.
     */
    public FindawayPresenterImpl(FindawayView mFindawayView) {
        mFindawayInteract = new FindawayInteractImpl();
        mFindawayInteract.refreshFindawaySessions();
        this.mFindawayView = mFindawayView;
        speedPlayerValues.add(1f);
        speedPlayerValues.add(1.5f);
        speedPlayerValues.add(2f);
        speedPlayerValues.add(0.5f);
    }


    /**
     * Both the init and the session use the session id stored for this user in AppStates.
     */
    public static void initializeAudioEngine(String userId) {
        AudioEngine.init(App.getContext(), AppStates.sharedAppStates().getFindawaySessionId(userId), LogLevel.VERBOSE);
        AudioEngine.setSession(AppStates.sharedAppStates().getFindawaySessionId(userId));
    }

    /**
     * Pauses and then stops, and only when the engine is initialised. An AudioEngineException is
     * swallowed so callers need not handle it.
     */
    private static void pauseAudioPlayer() {
        try {
            if (AudioEngine.getInstance().initialized()) {
                AudioEngine.getInstance().getPlaybackEngine().pause();
                AudioEngine.getInstance().getPlaybackEngine().stop();
            }
        } catch (AudioEngineException e) {
        }
    }

    private static void cancelAllDownload() {
    }

    /**
     * Catches the AudioEngineException from getInstance, so callers can invoke this whether or not
     * the engine was ever set up.
     */
    public static void closeAudioEngine() {
        try {
            if (AudioEngine.getInstance().initialized()) {
                pauseAudioPlayer();
            }
        } catch (AudioEngineException e) {
        }
    }

    /**
     * Entry point for playback. It stores the resource, builds a fresh chapter adapter, prepares
     * the engine for the checkout's account, and resumes from the saved position. An
     * AudioEngineException is only printed, leaving the fields set so far in place.
     */
    public void startPlayingFindawayResource(FindawayResource mFindawayResource, boolean updateSubscription) {
        this.mFindawayResource = mFindawayResource;
        mChaptersRecyclerAdapter = new ChaptersRecyclerAdapter(this);
        initializeAudioEngine(this.mFindawayResource.checkout.accountId);
        try {
            AudioEngine.init(App.getContext(), AppStates.sharedAppStates().getFindawaySessionId(this.mFindawayResource.checkout.accountId), LogLevel.VERBOSE);
            playbackEngine = AudioEngine.getInstance().getPlaybackEngine();
            // Resubscribes when no observer exists, the caller forces it, or the old subscription
            // is missing or ended (onPauseFindaway ends it). The old subscriptions are cancelled
            // first so events are not delivered twice.
            if (playBackEventObserver == null || updateSubscription
                    || mPlaybackSubscription == null || mPlaybackSubscription.isUnsubscribed()) {
                if (mPlaybackSubscription != null) mPlaybackSubscription.unsubscribe();
                playBackEventObserver = new PlaybackEventObserver(this);
                mPlaybackSubscription = playbackEngine.events().subscribe(playBackEventObserver);
                if (mStateSubscription != null) mStateSubscription.unsubscribe();
                // The state stream is subscribed with an empty handler; only its errors are
                // logged.
                mStateSubscription = playbackEngine.getState().subscribe(state -> { },
                        throwable -> Log.e(getClass().getName(), "playback state error", throwable));
            }

            // Resumes from the part, chapter and in-chapter position that FindawayInteractImpl
            // saved for this resource.
            int part =  mFindawayInteract.getLastPartPlayBack(mFindawayResource);
            int chapter =  mFindawayInteract.getLastChapterPlayBack(mFindawayResource);
            int postionChapter =  mFindawayInteract.getLastPositionPlayBack(mFindawayResource);

            playbackEngine.play(AppStates.sharedAppStates().getFindawaySessionId(mFindawayResource.checkout.accountId),
                    mFindawayResource.checkout.contentId, part, chapter, postionChapter
            );
            // Every start resets speed to 1, so the label reads "1.0x" from float concatenation
            // regardless of the speed used before.
            playbackEngine.setSpeed(1f);
            mFindawayView.setSpeedLabel(playbackEngine.getSpeed() + "x");
        } catch (AudioEngineException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while the event subscription is live. Unsubscribing stops handlePlayEvent from
     * seeing the later PLAYBACK_PAUSED, so the last progress event is saved here instead.
     */
    public void onPauseFindaway() {

        if(mPlaybackSubscription != null && !mPlaybackSubscription.isUnsubscribed()) {
            mPlaybackSubscription.unsubscribe();
            playbackEngine.pause();
            if (mPlaybackEvent != null) mFindawayInteract.updateLastPlyBack(mPlaybackEvent, true, false);
         }
    }

    /**
     * Does nothing on the first chapter; otherwise stops and moves to the previous chapter.
     */
    public void onClickBackEvent() {
        if (!isFirsChapter()) {
            playbackEngine.stop();
            playbackEngine.previousChapter();
        }
    }

    /**
     * Example: position 45000 seeks to 15000, while 30000 or less seeks to 0. It is a no-op before
     * any progress event has been received.
     */
    public void onClickBack30Event() {
        if (mPlaybackEvent == null) return;
        if (mPlaybackEvent.position > 0 && mPlaybackEvent.position > 30000) {
            playbackEngine.seekTo(mPlaybackEvent.position - 30000);
        } else {
            playbackEngine.seekTo(0);
        }
    }

    /**
     * A paused engine resumes and a playing one pauses. With no engine, or one neither paused nor
     * playing, playback restarts from the saved point without forcing a resubscription.
     */
    public void onClickPausePlayEvent() {
        if (playbackEngine != null && playbackEngine.isPaused()) {
            playbackEngine.resume();
        } else if (playbackEngine != null && playbackEngine.isPlaying()) {
            playbackEngine.pause();
        } else {
            startPlayingFindawayResource(mFindawayResource, false);
        }
    }

    /**
     * Rebinds the chapter rows so the highlighted play button follows the current chapter.
     */
    public void onClickContent() {
        mChaptersRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing on the last chapter; otherwise stops and advances.
     */
    public void onClickForwardEvent() {
        if (!isLastChapter()) {
            playbackEngine.stop();
            playbackEngine.nextChapter();
        }
    }

    /**
     * Compares the engine's current part and chapter numbers with element 0 of the chapter array,
     * so the array must be non-empty.
     */
    private boolean isFirsChapter() {
        Chapter chapter = mFindawayResource.getAudioBook().chapters[0];
        return (playbackEngine.getChapter().part().intValue() == chapter.partNumber.intValue() &&
                playbackEngine.getChapter().chapter().intValue() == chapter.chapterNumber.intValue());
    }

    /**
     * Uses the last array element, for example index 11 of 12 chapters. An empty chapter list
     * gives index -1 and throws.
     */
    private boolean isLastChapter() {
        Chapter chapter = mFindawayResource.getAudioBook().chapters[(int) mFindawayResource
                .getAudioBook().getTotalChapters() - 1];
        return (playbackEngine.getChapter().part().intValue() == chapter.partNumber.intValue() &&
                playbackEngine.getChapter().chapter().intValue() == chapter.chapterNumber.intValue());
    }

    /**
     * Seeks directly to the position supplied by the view, with no bounds check here.
     */
    public void onProgressChanged(final int position) {
        playbackEngine.seekTo(position);
    }

    /**
     * Dispatches on the event code. Only progress, pause, stop and preparing events change the
     * view or saved state; the other codes are just logged.
     */
    @Override
    public void handlePlayEvent(final PlaybackEvent playEvent) {
        if (playEvent.code.equals(PlaybackEvent.PLAYBACK_STOPPED)) {
            Log.i(getClass().getName(), "onNext playEvent: PLAYBACK_STOPPED");
            mFindawayView.togglePlayPauseButton(false);
        } else if (playEvent.code.equals(PlaybackEvent.PLAYBACK_PROGRESS_UPDATE)) {
            mPlaybackEvent = playEvent;

            // The first progress update after PLAYBACK_STARTED calls startReadPoint instead of a
            // normal progress refresh.
            if (isPlayBackStarted) {
                isPlayBackStarted = false;
                mFindawayView.startReadPoint();
            } else {
                mFindawayView.updatePlaybackProgress(mPlaybackEvent);
            }
            boolean isNeededUpdateLastListeningSync;
            // Throttles listening syncs. With the last sync at t = 0, an update at 90000 ms gives
            // false, while one at 130000 ms gives true and resets the timestamp.
            if (System.currentTimeMillis() > lastListeningSyncEvent + TWO_MINUTES_LAST_LISTENING_SYNC) {
                isNeededUpdateLastListeningSync = true;
            } else{
                isNeededUpdateLastListeningSync = false;
            }
            if(isNeededUpdateLastListeningSync){
                lastListeningSyncEvent = System.currentTimeMillis();
            }
            // The playback point is saved on every progress update; only the sync flag is
            // throttled.
            mFindawayInteract.updateLastPlyBack(mPlaybackEvent, isNeededUpdateLastListeningSync, false);
            mFindawayView.togglePlayPauseButton(true);
        } else if (playEvent.code.equals(PlaybackEvent.PLAYBACK_PAUSED)) {
            Log.i(getClass().getName(), "onNext playEvent: PLAYBACK_PAUSED");
            // Uses the last stored progress event, not the paused event itself, which can be null
            // if no progress arrived yet.
            mFindawayView.updateAudioBookValues(mPlaybackEvent);
            mFindawayView.togglePlayPauseButton(false);
            mFindawayInteract.updateLastPlyBack(mPlaybackEvent, true, false);
        } else if (playEvent.code.equals(PlaybackEvent.PLAYBACK_STARTED)) {
            Log.i(getClass().getName(), "onNext playEvent: PLAYBACK_STARTED");
            isPlayBackStarted = true;
        } else if (playEvent.code.equals(PlaybackEvent.SEEK_COMPLETE)) {
            Log.i(getClass().getName(), "onNext playEvent: SEEK_COMPLETE");
        } else if (playEvent.code.equals(PlaybackEvent.PLAYBACK_PREPARING)) {
            Log.i(getClass().getName(), "onNext playEvent: PLAYBACK_PREPARING");
            // The preparing event is filled from the engine's current content, chapter and
            // position, and its duration comes from the book metadata before it is shown.
            playEvent.content = playbackEngine.getContent();
            playEvent.chapter = playbackEngine.getChapter();
            playEvent.duration = getDurationFromChapter(playbackEngine.getChapter());
            playEvent.position = playbackEngine.getPosition();
            mFindawayView.updatePlaybackProgress(playEvent);
        } else if (playEvent.code.equals(PlaybackEvent.PLAYBACK_ENDED)) {
            Log.i(getClass().getName(), "onNext playEvent: PLAYBACK_ENDED");
        }
    }

    /**
     * Linear search matching both chapter and part numbers. It returns 0 when the engine's chapter
     * is not in the book metadata.
     */
    private long getDurationFromChapter(io.audioengine.mobile.Chapter currentChapter) {
        for (Chapter chapter : mFindawayResource.getAudioBook().chapters) {
            if (chapter.chapterNumber.intValue() == currentChapter.chapter().intValue() &&
                    chapter.partNumber.intValue() == currentChapter.part().intValue()) {
                return chapter.duration;
            }
        }
        return 0;
    }

    /**
     * indexOf compares boxed Floats exactly. Speed 1.5 is at index 1, so the next speed is 2.0.
     * Speed 0.5 is at index 3 and wraps to 1.0, and a speed not in the list (-1) also resets to
     * 1.0.
     */
    public void onClickSpeedplay() {
        int position = speedPlayerValues.indexOf(playbackEngine.getSpeed());
        if (position != 3 && position >= 0) {
            position += 1;
        } else {
            position = 0;
        }
        playbackEngine.setSpeed(speedPlayerValues.get(position));
        mFindawayView.setSpeedLabel(playbackEngine.getSpeed() + "x");
    }

    @Override
    public int getChapterCount() {
        // Reports 0 before any resource is set, so the list can bind before playback starts.
        return  mFindawayResource == null ? 0 : (int) mFindawayResource.getAudioBook().getTotalChapters();
    }

    @Override
    public void onBindLibraryRowViewAtPosition(final ChaptersViewHolder holder, final int position) {
        // Tags each row with its chapter. A click plays that chapter from position 0, refreshes
        // every row so the highlight moves, and closes the chapter view.
        final Chapter chapter = mFindawayResource.getAudioBook().chapters[position];
        holder.itemView.setTag(chapter);
        holder.itemView.setOnClickListener(v -> {
                    holder.setStatePlayButton(true);
                    playbackEngine.play(
                            AppStates.sharedAppStates().getFindawaySessionId(mFindawayResource.checkout.accountId),
                            mFindawayResource.checkout.contentId,
                            chapter.partNumber,
                            chapter.chapterNumber,
                            0
                    );
                    mChaptersRecyclerAdapter.notifyDataSetChanged();
                    mFindawayView.closeChapterView();
                }
        );
        // The row is highlighted only when the engine has a current chapter matching both its part
        // and chapter numbers.
        holder.setStatePlayButton((playbackEngine.getChapter() != null &&
                        playbackEngine.getChapter().part().intValue() == chapter.partNumber.intValue() &&
                        playbackEngine.getChapter().chapter().intValue() == chapter.chapterNumber.intValue())
        );
        holder.setChapterLabel(mFindawayResource.getAudioBook().chapters[position].chapterNumber);
        holder.setChapterDuration(mFindawayResource.getAudioBook().chapters[position].duration);
    }

    /**
     * Creates the adapter lazily for callers that need it before playback starts.
     * startPlayingFindawayResource replaces it with a new instance on each call.
     */
    public ChaptersRecyclerAdapter getContentAdapter() {
        if (mChaptersRecyclerAdapter == null) {
            mChaptersRecyclerAdapter = new ChaptersRecyclerAdapter(this);
        }
        return  mChaptersRecyclerAdapter;
    }

    /**
     * Saves the last progress event with both trailing flags true, unlike the pause and progress
     * paths, which pass false as the last flag.
     */
    public void updateEvent() {
        mFindawayInteract.updateLastPlyBack(mPlaybackEvent, true, true);
    }
}
