/*
 * Reads a list of page elements aloud with Android TextToSpeech, one element at a time.
 * speakReadiumElements stores the list and queues element 0. Each utterance carries its list index
 * as its ID: onStart reports that element to the listener and onDone queues the next index, so the
 * chain advances only from completed utterances. The listener hears onSpeakingStarted before the
 * first element, onSpeakingNextElement as each one starts, and onSpeakingEnded after the last one,
 * on an error or on stopSpeak. The engine initializes asynchronously and records success in
 * initialized.
 */
package velvitro.reader.reader.readium.view.webview;

import android.annotation.TargetApi;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import velvitro.reader.App;
import velvitro.reader.reader.readium.presenter.model.ReaderElements;

public class ReadiumTTS {
    private TextToSpeech tts;
    /**
     * Set only by the asynchronous onInit callback; it stays false after a failed initialization
     * and is never reset.
     */
    private boolean initialized = false;
    private WebView webView;
    private OnSpeakingListener onSpeakingListener;
    private List<ReaderElements> mReadiumElements;

    ReadiumTTS(OnSpeakingListener onSpeakingListener) {
        this.onSpeakingListener = onSpeakingListener;
        initTTS();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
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
            public void onError(String utteranceId, int errorCode) {
                super.onError(utteranceId, errorCode);
                Log.i(getClass().getName(), "onError: " + utteranceId);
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
            public void onRangeStart(String utteranceId, int start, int end, int frame) {
                super.onRangeStart(utteranceId, start, end, frame);
                Log.i(getClass().getName(), "onRangeStart: " + utteranceId);
            }

            @Override
            public void onBeginSynthesis(String utteranceId, int sampleRateInHz, int audioFormat, int channelCount) {
                super.onBeginSynthesis(utteranceId, sampleRateInHz, audioFormat, channelCount);
                Log.i(getClass().getName(), "onBeginSynthesis: " + utteranceId);
            }

            @Override
            public void onStart(String utteranceId) {
                // The utterance ID is the decimal list index set in addNewElementToTTS, so "2"
                // maps back to the third element.
                onSpeakingListener.onSpeakingNextElement(mReadiumElements.get(Integer.valueOf(utteranceId)));
            }

            @Override
            public void onDone(String utteranceId) {
                Log.i(getClass().getName(), "TextToSpeech: " + utteranceId);

                // With three elements, finishing "2" gives nextIndex 3, which equals the size and
                // ends the session; finishing "0" queues element 1 with ID "1".
                int nextIndex = Integer.valueOf(utteranceId)+1;

                if(nextIndex == mReadiumElements.size()) {
                    onSpeakingListener.onSpeakingEnded();
                } else {
                    addNewElementToTTS(nextIndex, mReadiumElements.get(nextIndex));
                }
            }


            @Override
            public void onError(String utteranceId) {
                Log.e(getClass().getName(), "TextToSpeech: " + utteranceId);
                if(onSpeakingListener != null) {
                    onSpeakingListener.onSpeakingEnded();
                }
            }
        });
    }

    public void readSelection() {
        webView.loadUrl("javascript:tts.speakAloud(window.getSelection().toString());", null);
    }

    private void addNewElementToTTS(int position, ReaderElements readerElements) {
        HashMap<String, String> utteranceId = new HashMap<>();
        // "utteranceId" is the engine's key for the utterance ID, which is what makes the progress
        // callbacks report this position. QUEUE_ADD appends the text behind anything still
        // playing.
        utteranceId.put("utteranceId", String.valueOf(position));
        tts.speak(readerElements.getText(), TextToSpeech.QUEUE_ADD, utteranceId);
    }

    void speakReadiumElements(List<ReaderElements> mReadiumElements) {
        this.mReadiumElements = mReadiumElements;
        // The default locale is accepted when the engine reports any availability code other than
        // missing data or not supported. Otherwise nothing is queued, the listener is not told,
        // and a toast is shown instead. The list needs at least one element, because element 0 is
        // fetched directly.
        Locale locale = Locale.getDefault();
        if (locale != null) {
            int localeSoported = tts.isLanguageAvailable(locale);
            if(localeSoported != TextToSpeech.LANG_MISSING_DATA && localeSoported != TextToSpeech.LANG_NOT_SUPPORTED) {
                tts.setLanguage(locale);
                onSpeakingListener.onSpeakingStarted();
                addNewElementToTTS(0, this.mReadiumElements.get(0));
                return;
            }
        }
        Toast.makeText(
                App.getContext(),
                "TTS Language Not Soported",
                Toast.LENGTH_LONG
        ).show();
    }

    void stopSpeak() {
        // The listener is told only when something was playing and the engine confirms the stop,
        // so calling this while idle does nothing visible.
        if (tts.isSpeaking()) {
            if(tts.stop() == TextToSpeech.SUCCESS) {
                if(onSpeakingListener != null) {
                    onSpeakingListener.onSpeakingEnded();
                }
            }
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void shutdown() {
        tts.shutdown();
    }

    public boolean isSpeaking() {
        return tts.isSpeaking();
    }

    void pauseSpeaking() {
        // Unlike stopSpeak, this stops the engine without notifying the listener, and the stored
        // list is kept.
        tts.stop();
    }

    public interface OnSpeakingListener {
        void onSpeakingEnded();
        void onSpeakingNextElement(ReaderElements readerElement);
        void onSpeakingStarted();
    }
}
