/*
 * Runs the audiobook player screen: it binds the controls, builds a FindawayPresenterImpl each
 * time the view is created, and forwards taps and user seeks to that presenter. The presenter
 * calls back through the FindawayView methods to redraw progress, the speed label, the play/pause
 * icon and the chapter panel. setFindawayResource loads a book and needs onCreateView to have run
 * first, because it uses the presenter and the bound views. A MotionLayout switches between the
 * player and the chapter list, tracked by the isEnd flag, and a Handler reposts a runnable on a
 * two-minute cycle once startReadPoint is called.
 */
package velvitro.reader.findaway.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.audioengine.mobile.PlaybackEvent;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.findaway.model.network.response.FindawayResource;
import velvitro.reader.findaway.presenter.FindawayPresenterImpl;
import velvitro.reader.utils.picasso.AlphaTransformation;
import velvitro.reader.utils.picasso.BlurTransformation;
import velvitro.reader.utils.picasso.PicassoHelper;
import velvitro.reader.utils.widgets.PlayPauseDrawable;

public class FindawayFragment extends Fragment implements FindawayView, MotionLayout.TransitionListener {

    //Butter Knife UI injected
    @BindView(R.id.back) AppCompatImageButton backChapter;
    @BindView(R.id.playPause) AppCompatImageButton playPause;
    @BindView(R.id.forward) AppCompatImageButton nextChapter;
    @BindView(R.id.speedPlay) AppCompatButton speedPlayer;
    @BindView(R.id.content_chapter) AppCompatImageButton mContentButton;
    @BindView(R.id.content_recycler_view) RecyclerView mContentList;
    @BindView(R.id.seekBar) SeekBar seekBar;
    @BindView(R.id.cover) ImageView cover;
    @BindView(R.id.image_background) ImageView background;
    @BindView(R.id.barChapter) TextView chapterInfo;
    @BindView(R.id.duration) TextView durationView;
    @BindView(R.id.played) TextView played;
    @BindView(R.id.back30) AppCompatButton replay30;
    @BindView(R.id.motion_findaway) MotionLayout mMotionToggle;

    private FindawayPresenterImpl mFindawayPresenterImpl;
    /**
     * Cached fragment returned by newInstance and cleared in onDestroy.
     */
    private static FindawayFragment mInstance;
    /**
     * Content id of the book most recently passed to setFindawayResource, compared against the
     * next book's id.
     */
    private String idFindAway = "";

    //Variable to Update read position
    private final Handler handlerUpdateReadPosition = new Handler();
    /**
     * Clears any pending posts and then reschedules itself 120000 ms (two minutes) later, so at
     * most one run is queued at a time; onDestroy removes it.
     */
    private final Runnable runnableUpdateReadPosition = new Runnable() {
        @Override
        public void run() {
            handlerUpdateReadPosition.removeCallbacksAndMessages(null);
            handlerUpdateReadPosition.postDelayed(this, 120000);
        }
    };
    // Vector logic
    PlayPauseDrawable mPlayPauseDrawable;
    private boolean isPlaying;

    private String accountIds;
    private String consumerKey;
    private String checkoutId;

    private int chapter;
    private long duration;
    /**
     * True while the next toggleChaptersView call will run transitionToEnd; each toggle flips it.
     */
    private boolean isEnd = true;

    /**
     * Returns the same fragment on every call until onDestroy clears the cache, after which a new
     * one is created.
     */
    public static FindawayFragment newInstance() {
        if (mInstance == null) {
            mInstance = new FindawayFragment();
        }
        return mInstance;
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_findaway_layout, container, false);
        ButterKnife.bind(this, view);

        // Each onCreateView replaces the presenter, tying it to the newly bound views.
        mFindawayPresenterImpl = new FindawayPresenterImpl(this);

        mPlayPauseDrawable = new PlayPauseDrawable();
        // Starts in the play shape without animating, which matches the initial false value of
        // isPlaying.
        mPlayPauseDrawable.transformToPlay(false);
        playPause.setImageDrawable(mPlayPauseDrawable);
        playPause.setColorFilter(Color.WHITE);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded; the setProgress calls in updatePlaybackProgress
                // report fromUser as false, so they do not seek back through the presenter.
                if (fromUser) {
                    mFindawayPresenterImpl.onProgressChanged(progress);
                }
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mMotionToggle.setTransitionListener(this);
        return view;
    }

    @Override public void onPause() {
        // The presenter is notified through updateEvent on every pause, including the direct call
        // made from onHiddenChanged.
        mFindawayPresenterImpl.updateEvent();
        super.onPause();
        Log.v("PlayerActivity", "Pause");
    }

    @Override public void onStop() {
        Log.v("PlayerActivity", "STOP");
        super.onStop();
    }

    @Override public void onDestroy() {
        handlerUpdateReadPosition.removeCallbacksAndMessages(null);
        // The cache is cleared only when it still points at this fragment, so a newer instance
        // stays cached.
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment reuses the pause path, so updateEvent runs just as it does on a real
        // pause.
        if (hidden) {
            onPause();
        }
    }

    @OnClick({R.id.back, R.id.forward, R.id.playPause, R.id.content_chapter, R.id.speedPlay, R.id.back30, R.id.container_findaway_player})
    public void onClick(View view) {
        // Views are told apart by id; container_findaway_player only toggles the chapter panel,
        // while content_chapter also calls onClickContent after toggling.
        switch (view.getId()) {
            case R.id.forward:
                mFindawayPresenterImpl.onClickForwardEvent();
                break;
            case R.id.back:
                mFindawayPresenterImpl.onClickBackEvent();
                break;
            case R.id.playPause:
                mFindawayPresenterImpl.onClickPausePlayEvent();
                break;
            case R.id.speedPlay:
                mFindawayPresenterImpl.onClickSpeedplay();
                break;
            case R.id.back30:
                mFindawayPresenterImpl.onClickBack30Event();
                break;
            case R.id.container_findaway_player:
                toggleChaptersView();
                break;
            case R.id.content_chapter:
                toggleChaptersView();
                mFindawayPresenterImpl.onClickContent();
                break;
            default:
                break;
        }
    }

    //********************** View Implementation Methods **************************

    @Override public void startReadPoint() {
        // Removing pending posts first keeps repeated calls from stacking several cycles.
        handlerUpdateReadPosition.removeCallbacksAndMessages(null);
        handlerUpdateReadPosition.post(runnableUpdateReadPosition);
    }

    @Override public void updateAudioBookValues(PlaybackEvent event) {

    }

    @Override public void updatePlaybackProgress(PlaybackEvent event) {
        // Stored in the field so the posted duration text reads the same value.
        duration = event.duration;
        int percent = event.bufferedPercentage;
        // The millisecond values are cast to int to fit the SeekBar API.
        seekBar.setMax((int) duration);
        seekBar.setProgress((int) event.position);
        // The buffered share is computed in long arithmetic: a duration of 200000 with 40 percent
        // buffered gives 80000.
        seekBar.setSecondaryProgress((int) (duration * percent / 100));

        // Text updates are posted to each view's message queue rather than set directly.
        played.post(() -> played.setText(getTimeString(event.position)));

        durationView.post(() -> durationView.setText(getTimeString(duration)));

        // When the event carries no chapter, the chapter label keeps its previous text.
        if (event.chapter != null) {
            chapterInfo.post(() -> {
                    chapterInfo.setText(event.chapter.friendlyName());
            });
        }
    }

    @Override public void setSpeedLabel(String label) {
        speedPlayer.setText(label);
    }

    @Override public void closeChapterView() {
        // Acts only when isEnd is false, that is after an odd number of toggles, and runs the
        // toggle on the UI thread.
        if (!isEnd) {
            getActivity().runOnUiThread(() -> toggleChaptersView());
        }
    }

    private void defaultPlaybackProgressUI() {
        // Resets the bar and the labels to zero; getTimeString(0) gives 00:00.
        seekBar.setMax(0);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        played.setText(getTimeString(0));
        durationView.setText(getTimeString(0));
        chapterInfo.setText("Chapter 0");
    }

    /**
     * Formats milliseconds as mm:ss and adds an hh: prefix only when the hour count is nonzero, so
     * 3725000 gives 01:02:05 and 65000 gives 01:05.
     */
    private String getTimeString(long millis) {
        StringBuilder buf = new StringBuilder();

        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        // Seconds come from what remains after whole hours and minutes are removed; fractions of a
        // second are dropped.
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        if (hours != 0) {
            buf.append(String.format("%02d", hours)).append(":");
        }

        return buf.append(String.format("%02d", minutes)).append(":").append(String.format("%02d", seconds)).toString();
    }

    public void setFindawayResource(FindawayResource findawayResource) {
        // The id comparison runs before idFindAway is updated, so the flag tells the presenter
        // whether this book matches the one from the previous call.
        mFindawayPresenterImpl.startPlayingFindawayResource(findawayResource, findawayResource.getAudioBook().contentId.equals(idFindAway));
        idFindAway = findawayResource.getAudioBook().contentId;
        defaultPlaybackProgressUI();
        loadFindawayView(findawayResource);
        mContentList.setAdapter(mFindawayPresenterImpl.getContentAdapter());
        initializeContentList();
    }

    private void initializeContentList() {
        mContentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mContentList.setAdapter(mFindawayPresenterImpl.getContentAdapter());
        // With no item animator, RecyclerView does not animate row changes.
        mContentList.setItemAnimator(null);
    }

    private void loadFindawayView(FindawayResource resource) {

        App.setTitleApp(resource.getAudioBook().title);

        // The background is the cover blurred, given alpha 175, and scaled to App.getWidth() by
        // App.getHeight().
        PicassoHelper.getInstance().get()
                .load(resource.getAudioBook().coverUrl)
                .transform(new BlurTransformation(App.getAppCompatActivity()))
                .transform(new AlphaTransformation(175))
                .resize(App.getWidth(), App.getHeight())
                .into(background);

        // The foreground cover is resized to 400 by 600 and center-cropped to fill that box.
        PicassoHelper.getInstance().get()
                .load(resource.getAudioBook().coverUrl)
                .resize(400, 600)
                .centerCrop()
                .into(cover);
    }

    @Override public void togglePlayPauseButton(boolean isPlaying) {
        // Repeated states are skipped, so the morph animation plays only on a real change.
        if (this.isPlaying == isPlaying) {
            return;
        }
        this.isPlaying = isPlaying;
        // The flag is set on the calling thread, while the drawable is animated on the UI thread.
        getActivity().runOnUiThread(() -> {
            if (isPlaying) {
                mPlayPauseDrawable.transformToPause(true);
            } else {
                mPlayPauseDrawable.transformToPlay(true);
            }
        });
    }

    // Switches the motion layout between the player and the chapter list
    private void toggleChaptersView() {
        // Picks the direction from isEnd, then flips the flag for the next call.
        if (isEnd) {
            mMotionToggle.transitionToEnd();
        } else {
            mMotionToggle.transitionToStart();
        }
        isEnd = !isEnd;
    }


    @Override public void onTransitionStarted(MotionLayout motionLayout, int i, int i1) {

    }

    @Override public void onTransitionChange(MotionLayout motionLayout, int i, int i1, float v) {

    }

    @Override public void onTransitionCompleted(MotionLayout motionLayout, int i) {

    }

    @Override public void onTransitionTrigger(MotionLayout motionLayout, int i, boolean b, float v) {

    }
}
