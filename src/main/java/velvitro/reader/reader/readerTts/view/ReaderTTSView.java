/*
 * Callbacks a read-aloud presenter makes on its view: loading, spoken text and ranges, voice
 * listing and choice, playback state per element index, and requests passed on to the reader page.
 */
package velvitro.reader.reader.readerTts.view;

import java.util.Locale;

import velvitro.reader.reader.readium.presenter.model.ReaderElements;

public interface ReaderTTSView {

    void hideLoading();

    void showTextTTS(String text);

    void showLanguageSelector();

    void showEmptyAvailableLocales();

    void notifyTTSLocale(Locale locale);

    void notifyTTSReaderElement();

    void notifyTTSOnStart(int index);

    void notifyTTSOnStop(int index);

    void notifyTTSOnError(int index, int errorCode);

    /**
     * start and end are character offsets into text that mark the range being spoken.
     */
    void notifyTTSOnRangeStart(String text, int start, int end);

    void onStartReaderElement(ReaderElements readerElement);

    void notifyFirstTTSElementVisible();

    void notifyLastTTSElementVisible();
}
