/*
 * Owns its ReaderTTSPresenterImpl, built in the constructor with this view as the callback target,
 * and wires the bar's buttons to it. show makes the bar visible with a loading indicator and asks
 * the presenter for text. close tells the presenter before hiding. Element lists and the locale
 * from the page reach the presenter through the main-thread handler. The presenter's callbacks
 * update the text, the bold spoken range and the play label, and relay first and last element
 * visibility to the reader item view.
 */
package velvitro.reader.reader.readerTts.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import velvitro.reader.R;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.readerTts.presenter.ReaderTTSPresenterImpl;
import velvitro.reader.reader.readerTts.view.popup.LanguageWindow;
import velvitro.reader.reader.readium.presenter.model.ReaderElements;

/**
 * The read-aloud bar: shows the element being spoken and drives ReaderTTSPresenterImpl (play,
 * pause, previous, next, speed, voice); asks the reader page for elements and page turns. The
 * presenter's callbacks may come from the speech engine's thread, so the view changes are posted.
 */
public class ReaderTTSPlayerView extends FrameLayout implements ReaderTTSView {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Speeds in tap order. Index 0 (1.0) is the starting speed, and the cycle runs 1.0, 1.25, 1.5,
     * 2.0, 0.75 and back to 1.0.
     */
    private static final double[] RATES = {1.0, 1.25, 1.5, 2.0, 0.75};

    private final ContainerReaderView mContainerReaderView;
    private final ReaderTTSPresenterImpl mReaderTTSPresenter;
    private final TextView mText;
    private final Button mPlay;
    private final Button mSpeed;
    private final Button mLanguage;
    /**
     * Index into RATES. It starts at 0, and until the first tap the label comes from the layout.
     */
    private int mRate;

    public ReaderTTSPlayerView(Context context, ContainerReaderView containerReaderView) {
        super(context);
        mContainerReaderView = containerReaderView;
        LayoutInflater.from(context).inflate(R.layout.layout_reader_tts, this);
        mText = findViewById(R.id.ttsText);
        mPlay = findViewById(R.id.ttsPlay);
        mSpeed = findViewById(R.id.ttsSpeed);
        mLanguage = findViewById(R.id.ttsLanguage);
        mReaderTTSPresenter = new ReaderTTSPresenterImpl(this);
        mPlay.setOnClickListener(v -> mReaderTTSPresenter.notifyTogglePausePlay());
        findViewById(R.id.ttsPrev).setOnClickListener(v -> mReaderTTSPresenter.notifyPrev());
        findViewById(R.id.ttsNext).setOnClickListener(v -> mReaderTTSPresenter.notifyNext());
        mLanguage.setOnClickListener(v -> mReaderTTSPresenter.notifyLanguage());
        findViewById(R.id.ttsClose).setOnClickListener(v -> close());
        mSpeed.setOnClickListener(v -> {
            // Wraps around: from index 4 (0.75), (4 + 1) % 5 gives 0, so the speed returns to 1.0
            // and the label reads "1.0x".
            mRate = (mRate + 1) % RATES.length;
            mSpeed.setText(RATES[mRate] + "x");
            mReaderTTSPresenter.notifyRateSpeech(RATES[mRate]);
        });
        // Hidden until show is called.
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        // The indicator stays until the presenter calls hideLoading.
        findViewById(R.id.ttsLoading).setVisibility(VISIBLE);
        mReaderTTSPresenter.getTTSTextToSpeach();
    }

    public void close() {
        // The presenter is told first, so it can stop speech before the bar disappears.
        mReaderTTSPresenter.notifyClose();
        setVisibility(GONE);
    }

    public void notifyReaderElements(List<ReaderElements> readerElements) {
        // Posted so the presenter handles the elements on the UI thread.
        mMainHandler.post(() -> mReaderTTSPresenter.notifyReaderElements(readerElements));
    }

    public void notifyLocale(String locale) {
        mMainHandler.post(() -> mReaderTTSPresenter.notifyLocale(locale));
    }

    public void notifyOnResume() {
        mReaderTTSPresenter.notifyOnResume();
    }

    public void notifyOnDestroy() {
        mReaderTTSPresenter.notifyOnDestroy();
    }

    @Override
    public void hideLoading() {
        mMainHandler.post(() -> findViewById(R.id.ttsLoading).setVisibility(GONE));
    }

    @Override
    public void showTextTTS(String text) {
        mMainHandler.post(() -> mText.setText(text));
    }

    @Override
    public void showLanguageSelector() {
        // Not posted, so it must be called on the UI thread. Each call builds a new window below
        // the language button, with the presenter as its LanguageSelector.
        new LanguageWindow(getContext(), mReaderTTSPresenter).show(mLanguage);
    }

    @Override
    public void showEmptyAvailableLocales() {
        mMainHandler.post(() -> mLanguage.setText(R.string.STRING_TTS_NO_LANGUAGES));
    }

    @Override
    public void notifyTTSLocale(Locale locale) {
        mMainHandler.post(() -> mLanguage.setText(locale.getDisplayName(locale)));
    }

    @Override
    public void notifyTTSReaderElement() {
        mMainHandler.post(() -> mContainerReaderView.getReaderItemView().notifyTTSReaderElement());
    }

    @Override
    public void notifyTTSOnStart(int index) {
        // The index is not used; while speech runs the button offers pause.
        mMainHandler.post(() -> mPlay.setText(R.string.STRING_TTS_PAUSE));
    }

    @Override
    public void notifyTTSOnStop(int index) {
        mMainHandler.post(() -> mPlay.setText(R.string.STRING_TTS_PLAY));
    }

    @Override
    public void notifyTTSOnError(int index, int errorCode) {
        // The error code and index are not used; the button simply returns to play.
        mMainHandler.post(() -> mPlay.setText(R.string.STRING_TTS_PLAY));
    }

    @Override
    public void notifyTTSOnRangeStart(String text, int start, int end) {
        mMainHandler.post(() -> {
            SpannableString spoken = new SpannableString(text);
            // end is clamped to the text length, while start is used as given and must lie within
            // it. For "Hello world" with start 6 and end 11, "world" turns bold.
            spoken.setSpan(new StyleSpan(Typeface.BOLD), start, Math.min(end, text.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mText.setText(spoken);
        });
    }

    @Override
    public void onStartReaderElement(ReaderElements readerElement) {
        // Shows the whole element text with no bold range, replacing the previous element's text.
        showTextTTS(readerElement.getText());
    }

    @Override
    public void notifyFirstTTSElementVisible() {
        // Relayed to the current reader item view on the UI thread.
        mMainHandler.post(() -> mContainerReaderView.getReaderItemView().notifyFirstTTSElementVisible());
    }

    @Override
    public void notifyLastTTSElementVisible() {
        mMainHandler.post(() -> mContainerReaderView.getReaderItemView().notifyLastTTSElementVisible());
    }
}
