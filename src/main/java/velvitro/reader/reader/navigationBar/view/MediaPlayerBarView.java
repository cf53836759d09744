/*
 * Inflates the media bar layout, sends its previous, next, skip, play and escape buttons to the
 * MediaPlayer, and sends the read-aloud button to the container's TTS view. It also implements the
 * container's MediaPlayerView callbacks. The five playback callbacks forward straight to the
 * current reader item view on the caller's thread. showTTSOptions, setIsMediaPlaying and
 * showMediaOptions change this view through the main-thread handler. Both the bar and its
 * read-aloud button start hidden.
 */
package velvitro.reader.reader.navigationBar.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;

import velvitro.reader.R;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.navigationBar.view.popups.MediaPlayer;

/**
 * The bar for a book's media overlays: its buttons go to the navigation bar's MediaPlayer, which
 * hands them back here to reach the reader page. It also offers read aloud when the book has no
 * media. Calls from the page's bridge come on another thread, so the view changes are posted.
 */
public class MediaPlayerBarView extends FrameLayout implements ContainerReaderView.MediaPlayerView {

    /**
     * Bound to the main looper, so posted view changes run on the UI thread whatever thread the
     * callback arrived on.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final ContainerReaderView mContainerReaderView;
    private final Button mPlay;

    public MediaPlayerBarView(Context context, ContainerReaderView containerReaderView, MediaPlayer mediaPlayer) {
        super(context);
        mContainerReaderView = containerReaderView;
        LayoutInflater.from(context).inflate(R.layout.layout_reader_media_player, this);
        mPlay = findViewById(R.id.mediaPlay);
        mPlay.setOnClickListener(v -> mediaPlayer.togglePlay());
        findViewById(R.id.mediaPrev).setOnClickListener(v -> mediaPlayer.PrevPlayer());
        findViewById(R.id.mediaNext).setOnClickListener(v -> mediaPlayer.NextPlayer());
        findViewById(R.id.mediaSkip).setOnClickListener(v -> mediaPlayer.SkipPlayer());
        findViewById(R.id.mediaEsc).setOnClickListener(v -> mediaPlayer.EscPlayer());
        findViewById(R.id.mediaTts).setOnClickListener(v -> containerReaderView.showTTSReaderView());
        // Stays hidden until showTTSOptions reveals it together with the bar.
        findViewById(R.id.mediaTts).setVisibility(GONE);
        setVisibility(GONE);
    }

    @Override
    public void togglePlay() {
        // The item view is looked up on every call, so the command reaches whichever reader item
        // is current at that moment.
        mContainerReaderView.getReaderItemView().notifyMediaPlay();
    }

    @Override
    public void skipPlayer() {
        mContainerReaderView.getReaderItemView().notifyMediaSkipPlayer();
    }

    @Override
    public void nextPlayer() {
        mContainerReaderView.getReaderItemView().notifyMediaNextPlayer();
    }

    @Override
    public void prevPlayer() {
        mContainerReaderView.getReaderItemView().notifyMediaPrevPlayer();
    }

    @Override
    public void escPlayer() {
        mContainerReaderView.getReaderItemView().notifyMediaEscPlayer();
    }

    @Override
    public void showTTSOptions() {
        mMainHandler.post(() -> {
            findViewById(R.id.mediaTts).setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        });
    }

    @Override
    public void setIsMediaPlaying(boolean isMediaPlaying) {
        // The label shows the action a tap would take: the pause text while media plays, the play
        // text otherwise.
        mMainHandler.post(() -> mPlay.setText(isMediaPlaying ? R.string.STRING_TTS_PAUSE : R.string.STRING_TTS_PLAY));
    }

    @Override
    public void showMediaOptions(boolean visible) {
        mMainHandler.post(() -> {
            findViewById(R.id.mediaOptions).setVisibility(visible ? VISIBLE : GONE);
            // Showing the options also shows the bar. Hiding them leaves the bar's own visibility
            // as it was, so the bar stays visible if showTTSOptions had shown it.
            if (visible) setVisibility(VISIBLE);
        });
    }
}
