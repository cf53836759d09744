/*
 * Drives text-to-speech reading of a list of reader elements and reports progress to a
 * ReaderTTSView. Each element is queued as its own utterance whose id is its list index, so the
 * progress callbacks map ids back to elements and tell the view which element comes next.
 * notifyReaderElements replaces the list when idle, but only refreshes visibility and percentages
 * while speaking. The continuePlaying flag carries a resume request across a list refresh or a
 * language change. Language handling picks a locale from the device's available locales and feeds
 * a LanguageSpinner for the language window.
 */
package velvitro.reader.reader.readerTts.presenter;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.widget.ListAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import velvitro.reader.App;
import velvitro.reader.reader.readerTts.presenter.adapter.LanguageSpinner;
import velvitro.reader.reader.readerTts.view.ReaderTTSView;
import velvitro.reader.reader.readerTts.view.popup.LanguageWindow;
import velvitro.reader.reader.readium.presenter.model.ReaderElements;

public class ReaderTTSPresenterImpl implements LanguageWindow.LanguageSelector {


    private LanguageSpinner mLanguageSpinner;
    /**
     * Set by the engine's asynchronous init callback; stays false if init fails.
     */
    private boolean initialized = false;
    private List<ReaderElements> mReaderElements = new ArrayList<>();
    private ReaderTTSView mReaderTTSView;
    private boolean isPlaying, isLanguageVisible;
    private TextToSpeech tts;
    private ArrayList<Locale> availableLocales = new ArrayList<>();
    private Locale mCurrentLocale;
    private ReaderElements mCurrentReaderElement;
    /**
     * True after a list refresh, until the end of the visible run is reached and reported once.
     */
    private boolean isUpdateElements;
    /**
     * Asks continuePlayingIfNecessary to restart speaking from the current element; that call
     * clears it.
     */
    private boolean continuePlaying;

    public ReaderTTSPresenterImpl(ReaderTTSView readerTTSView) {
        this.mReaderTTSView = readerTTSView;
        initTTS();
    }

    /**
     * The engine initializes asynchronously, and the progress listener is attached right away so
     * callbacks are in place before any speak call.
     */
    private void initTTS() {
        tts = new TextToSpeech(App.getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    Log.d(getClass().getName(), "TextToSpeech was initialized successfully.");
                    initialized = true;
                } else {
                    Log.e(getClass().getName(), "Initilization of TextToSpeech Failed!");
                }
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                isPlaying = true;
                // Utterance ids are the list indexes set in startElementsToTTSFromCurrentPosition,
                // so the id picks out the element being spoken.
                mCurrentReaderElement = mReaderElements.get(Integer.valueOf(utteranceId));
            }

            @Override
            public void onDone(String utteranceId) {
                Log.i(getClass().getName(), "TextToSpeech: " + utteranceId);
                int index=Integer.valueOf(utteranceId);
                // The following element is announced to the view before the finished one is
                // checked against the visible range.
                int nextIndex=index+1;
                if(nextIndex<mReaderElements.size()){
                    mReaderTTSView.onStartReaderElement(mReaderElements.get(nextIndex));
                }

                // After a list refresh, finishing the last visible element reports the end of the
                // visible part once. continuePlaying is set only when that element was also the
                // final one in the list, e.g. index 9 of 10.
                if (isUpdateElements && isLastElementVisible(mReaderElements.get(index))) {
                    isUpdateElements = false;
                    mReaderTTSView.notifyLastTTSElementVisible();
                    continuePlaying = index == (mReaderElements.size() - 1);
                } else if (index == mReaderElements.size() - 1) {
                    // The final element always notifies once, whether or not isUpdateElements was set.
                    mReaderTTSView.notifyLastTTSElementVisible();
                }
            }

            @Override
            public void onStop(String utteranceId, boolean interrupted) {
                super.onStop(utteranceId, interrupted);
                Log.i(getClass().getName(), "onStop: " + utteranceId);
            }

            @Override
            public void onAudioAvailable(String utteranceId, byte[] audio) {
                super.onAudioAvailable(utteranceId, audio);
                Log.i(getClass().getName(), "onAudioAvailable: " + utteranceId);
            }

            @Override
            public void onError(String utteranceId) {
                Log.e(getClass().getName(), "TextToSpeech: " + utteranceId);
            }

            @Override
            public void onError(String utteranceId, int errorCode) {
                super.onError(utteranceId, errorCode);
                Log.i(getClass().getName(), "onError: " + utteranceId);
                // Errors are passed to the view only for the currently tracked element; errors
                // from other queued utterances are only logged.
                if(mReaderElements.indexOf(getCurrentReaderElement())==Integer.parseInt(utteranceId)){
                    mReaderTTSView.notifyTTSOnError(Integer.parseInt(utteranceId),errorCode);
                }
            }

            @Override
            public void onBeginSynthesis(String utteranceId, int sampleRateInHz, int audioFormat, int channelCount) {
                super.onBeginSynthesis(utteranceId, sampleRateInHz, audioFormat, channelCount);
                Log.i(getClass().getName(), "onBeginSynthesis: " + utteranceId);
            }

            @Override
            public void onRangeStart(String utteranceId, int start, int end, int frame) {
                super.onRangeStart(utteranceId, start, end, frame);
                Log.i(getClass().getName(), "onRangeStart: " + utteranceId);
                // start and end are offsets into the element's text, sent to the view together
                // with that text.
                mReaderTTSView.notifyTTSOnRangeStart(mReaderElements.get(Integer.parseInt(utteranceId)).getText(), start, end);
            }
        });
    }

    /**
     * Accepts a tag such as "en-US" or "en". It keeps only device locales of that language the
     * engine supports down to country level, then prefers the device default, then a country
     * match, then the first one found.
     */
    public void notifyLocale(String locale) {
        availableLocales = new ArrayList<>();
        // For "en-GB" this gives country "GB" and language "en"; for "en" the country is empty.
        String country = !locale.contains("-") ? "" : locale.split("-")[1];
        locale = !locale.contains("-") ? locale : locale.split("-")[0];
        for (Locale loc : Locale.getAvailableLocales()) {
            if (loc.getLanguage().equalsIgnoreCase(locale)) {
                try {
                    if (tts.isLanguageAvailable(loc) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                        availableLocales.add(loc);
                    }
                } catch (IllegalArgumentException argException) {
                    argException.printStackTrace();
                }
            }
        }
        if (!availableLocales.isEmpty()) {
            if (availableLocales.contains(Locale.getDefault())) {
                setTTSLanguage(Locale.getDefault());
            } else {
                if (country.isEmpty()) {
                    setTTSLanguage(availableLocales.get(0));
                } else {
                    // Clearing the locale lets the check below tell whether any country matched;
                    // when several match, the last one wins.
                    mCurrentLocale = null;
                    for (Locale loc : availableLocales) {
                        if (loc.getCountry().equalsIgnoreCase(country)) {
                            setTTSLanguage(loc);
                        }
                    }
                    // Falls back when no available locale matched the requested country.
                    if (mCurrentLocale == null) {
                        setTTSLanguage(availableLocales.get(0));
                    }
                }
            }
        } else {
            mReaderTTSView.showEmptyAvailableLocales();
        }
        // With no available locales the spinner is still rebuilt, over an empty list.
        mLanguageSpinner = new LanguageSpinner(App.getContext(), availableLocales);
    }

    private void setTTSLanguage(Locale locale) {
        this.mCurrentLocale = locale;
        tts.setLanguage(this.mCurrentLocale);
        mReaderTTSView.notifyTTSLocale(mCurrentLocale);
    }

    public void notifyReaderElements(List<ReaderElements> readerElements) {
        Log.i(getClass().getName(), "update Elements");
        // Set on every call, so the next end of the visible run is reported again.
        isUpdateElements = true;
        if (!tts.isSpeaking()) {
            mReaderTTSView.hideLoading();
            mReaderElements.clear();
            mReaderElements.addAll(readerElements);
            // When idle, the current element resets to the first one, or to a blank element if the
            // list is empty.
            setCurrentElement(mReaderElements.isEmpty() ? new ReaderElements() : mReaderElements.get(0));
        } else {
            // Matches by case-insensitive text, so every old element sharing text with an updated
            // one takes its visibility and percentage. The list keeps its order, so the indexes of
            // queued utterances stay valid.
            for (ReaderElements element : mReaderElements) {
                for (ReaderElements elementUpdated : readerElements) {
                    if (element.getText().equalsIgnoreCase(elementUpdated.getText())) {
                        element.setVisible(elementUpdated.isVisible());
                        element.setPercentage(elementUpdated.getPercentage());
                    }
                }
            }
        }
        continuePlayingIfNecessary();
    }

    /**
     * continuePlaying is cleared whether or not it triggered a restart.
     */
    private void continuePlayingIfNecessary() {
        if (continuePlaying) {
            startElementsToTTSFromCurrentPosition();
        }
        continuePlaying = false;
    }

    /**
     * Speaks only when a locale has been chosen and the engine has data for it; otherwise shows a
     * toast.
     */
    private void speakReadiumElements() {
        if (mCurrentLocale != null &&
                tts.isLanguageAvailable(mCurrentLocale) != TextToSpeech.LANG_MISSING_DATA &&
                tts.isLanguageAvailable(mCurrentLocale) != TextToSpeech.LANG_NOT_SUPPORTED) {
            startElementsToTTSFromCurrentPosition();
        } else {
            Toast.makeText(App.getContext(), "TTS Language Not Soported", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Queues every element from the current one to the end: the current one with QUEUE_FLUSH,
     * which drops anything pending, and the rest with QUEUE_ADD. Example: with the current element
     * at index 3 of 6, ids 3, 4 and 5 are queued. The comparison is by reference, so if the
     * current element is not in the list, nothing is spoken.
     */
    private void startElementsToTTSFromCurrentPosition() {
        synchronized (this) {
            if (mReaderElements.isEmpty()) {
                // An empty list asks the view for elements and arms continuePlaying, so speech
                // starts once they arrive through notifyReaderElements.
                notifyReaderElementIsEmpty();
            } else {
                mReaderTTSView.showTextTTS(getCurrentReaderElement().getText());
                mReaderTTSView.notifyTTSOnStart(mReaderElements.indexOf(getCurrentReaderElement()));
                boolean isPlayElement = false;
                for (ReaderElements element : mReaderElements) {
                    HashMap<String, String> myHashAlarm = new HashMap<>();
                    myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(mReaderElements.indexOf(element)));
                    if (!isPlayElement) {
                        if (getCurrentReaderElement() == element) {
                            isPlayElement = true;
                            tts.speak(element.getText(), TextToSpeech.QUEUE_FLUSH, myHashAlarm);
                        }
                    } else {
                        tts.speak(element.getText(), TextToSpeech.QUEUE_ADD, myHashAlarm);
                    }
                }
            }
        }
    }

    private void notifyReaderElementIsEmpty() {
        continuePlaying = true;
        mReaderTTSView.notifyTTSReaderElement();
    }

    private ReaderElements getCurrentReaderElement() {
        // Falls back to the first element, or to a blank element when the list is empty, and
        // stores the result in mCurrentReaderElement.
        mCurrentReaderElement = mCurrentReaderElement == null ? mReaderElements.isEmpty() ? new ReaderElements() : mReaderElements.get(0) : mCurrentReaderElement;
        return mCurrentReaderElement;
    }

    /**
     * Moving while speaking restarts the queue from the new element; when idle, the new element's
     * text is only shown.
     */
    private void setCurrentElement(ReaderElements currentElement) {
        mCurrentReaderElement = currentElement;
        if (tts.isSpeaking()) {
            startElementsToTTSFromCurrentPosition();
        } else {
            mReaderTTSView.showTextTTS(mCurrentReaderElement.getText());
        }
    }

    /**
     * isPlaying and the stop notice change only when the engine reports a successful stop.
     */
    private synchronized void stopSpeak() {
        if (tts.isSpeaking()) {
            if (tts.stop() == TextToSpeech.SUCCESS) {
                isPlaying = false;
                mReaderTTSView.notifyTTSOnStop(mReaderElements.indexOf(getCurrentReaderElement()));
            }
        }
    }

    /**
     * Check if Text to speech was initialized or not.
     *
     * @return true if it is initialized, false otherwise
     */
    public boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Shutdown Text to Speech
     */
    public void shutdown() {
        tts.shutdown();
    }

    public boolean isSpeaking() {
        return tts.isSpeaking();
    }

    /**
     * At the first visible element, speech stops and the view is told the start of the visible
     * part was reached; otherwise the current element steps back one, unless it is already at
     * index 0.
     */
    public void notifyPrev() {
        if (isFirstElementVisible(getCurrentReaderElement())) {
            stopSpeak();
            mReaderTTSView.notifyFirstTTSElementVisible();
        } else {
            if (mReaderElements.indexOf(getCurrentReaderElement()) > 0)
                setCurrentElement(mReaderElements.get(mReaderElements.indexOf(mCurrentReaderElement) - 1));
        }
    }

    /**
     * The end of the visible run is reported only once per list refresh. Otherwise the current
     * element steps forward one and stays put at the final element.
     */
    public void notifyNext() {
        if (isUpdateElements && isLastElementVisible(getCurrentReaderElement())) {
            isUpdateElements = false;
            stopSpeak();
            mReaderTTSView.notifyLastTTSElementVisible();
        } else if (mReaderElements.indexOf(mCurrentReaderElement) + 1 < mReaderElements.size()) {
            setCurrentElement(mReaderElements.get(mReaderElements.indexOf(mCurrentReaderElement) + 1));
        }
    }

    public void notifyRateSpeech(double rateSpeech) {
        // A new rate applies to later speak calls, so a running queue is re-queued from the
        // current element.
        tts.setSpeechRate((float) rateSpeech);
        if (tts.isSpeaking()) {
            startElementsToTTSFromCurrentPosition();
        }
    }

    public void notifyTogglePausePlay() {
        if (!tts.isSpeaking()) {
            speakReadiumElements();
        } else {
            stopSpeak();
        }
    }

    public void notifyClose() {
        stopSpeak();
    }

    public void getTTSTextToSpeach() {
        mReaderTTSView.notifyTTSReaderElement();
    }

    public void notifyLanguage() {
        mReaderTTSView.showLanguageSelector();
    }

    @Override
    public ListAdapter getLanguageAdapter() {
        return mLanguageSpinner;
    }

    @Override
    public void setSelectedLanguage(int selected) {
        isLanguageVisible = false;
        mLanguageSpinner.setSelectedItem(selected);
        // Whether speech was running is captured before the language changes, so it restarts in
        // the new language.
        continuePlaying = tts.isSpeaking();
        setTTSLanguage((Locale) mLanguageSpinner.getItem(selected));
        continuePlayingIfNecessary();
    }

    @Override
    public int getSelectedLanguage() {
        // Reading the selection also marks the language window as visible.
        isLanguageVisible = true;
        return mLanguageSpinner.getSelectedItem();
    }

    public void setLanguageVisible(boolean languageVisible) {
        isLanguageVisible = languageVisible;
    }

    @Override
    public boolean isLanguageVisible() {
        return isLanguageVisible;
    }

    /**
     * True at index 0, for a hidden element, or for a visible element whose predecessor is hidden.
     * Example: with visibility [false, true, true], index 1 gives true and index 2 gives false. An
     * element not in the list gives false.
     */
    private boolean isFirstElementVisible(ReaderElements element) {
        int index = mReaderElements.indexOf(element);
        boolean isFirst = false;
        if (index > 0) {

            isFirst = !mReaderElements.get(index).isVisible() ||
                    mReaderElements.get(index).isVisible() &&
                            !mReaderElements.get(index - 1).isVisible();
        } else if (index == 0) {
            isFirst = true;
        }
        return isFirst;
    }

    /**
     * Mirrors isFirstElementVisible toward the end: true for the final element, for a hidden
     * element, or for a visible element followed by a hidden one. An element not in a non-empty
     * list gives false, but on an empty list index -1 equals size - 1, so it gives true.
     */
    private boolean isLastElementVisible(ReaderElements element) {
        int index = mReaderElements.indexOf(element);
        boolean isLast = false;
        if (index >= 0 && index < mReaderElements.size() - 1) {
            isLast = !mReaderElements.get(index).isVisible() ||
                    mReaderElements.get(index).isVisible() &&
                            !mReaderElements.get(index + 1).isVisible();
        } else if (index == mReaderElements.size() - 1) {
            isLast = true;
        }
        return isLast;
    }

    /**
     * Stops the queue before releasing the engine; the null check covers a presenter whose engine
     * was never created.
     */
    public void notifyOnDestroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    /**
     * System UI is hidden on resume only while speech is playing.
     */
    public void notifyOnResume() {
        if (isSpeaking()) {
            App.hideSystemUI();
        }
    }
}
