/*
 * Declares the container screen that hosts one ContainerReaderItemView and mediates between it and
 * the rest of the reader. Input arrives from two sides. ContainerOnGestureListener calls
 * onBookmarkTap, notifyPrevPageEvent, notifyNextPageEvent and toggleNavigationView for taps and
 * flings. The item view reports readiness, selections, reader elements and progress. The container
 * answers by showing bookmarks, loading indicators, floating edit menus and errors, and by pushing
 * annotations, themes and navigation targets back down. Three nested interfaces split out the
 * selected-text lookup panel, the media player controls and the text-to-speech element
 * notifications.
 */
package velvitro.reader.reader.containerReader.view;

import android.view.MotionEvent;

import java.util.List;

import velvitro.reader.reader.annotations.model.dao.Annotation;
import velvitro.reader.reader.base.presenter.contentProvider.ContentProvider;
import velvitro.reader.reader.navigationBar.view.enums.READER_HIGHLIGHT;
import velvitro.reader.reader.navigationBar.view.enums.READER_VIEW_MODE;
import velvitro.reader.reader.readium.presenter.model.ReaderElements;
import velvitro.reader.reader.readium.presenter.model.SelectionRange;
import velvitro.reader.reader.readium.view.webview.theme.ReaderTheme;
import velvitro.reader.reader.selectedText.model.network.response.TranslateResponse;
import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;

public interface ContainerReaderView {

    ContentProvider getContentProvider();

    /**
     * Signals that the hosted item view has finished setting up.
     */
    void notifyContainerItemIsReady();

    ContainerReaderItemView getReaderItemView();

    void loadBook();

    /**
     * Called by the gesture listener for taps inside the top-right corner zone.
     */
    void onBookmarkTap();

    void notifyPrevPageEvent();

    void notifyNextPageEvent();

    void showBookmark();

    void notifyReaderElements(List<ReaderElements> readerSelectionRanges);

    /**
     * Called by the gesture listener, after a short delay, for taps in the middle band of the
     * screen.
     */
    void toggleNavigationView();

    void showFloatingEditMenuSelectText(READER_HIGHLIGHT editMode, int selectionX, int selectionY);

    void handleSelectionChange(SelectionRange selectionRange, boolean showAnnotations);

    void showFloatingEditNote(String existingNote);

    void hideBookmark();

    void showLoadingView();

    void hideLoadingView();

    void delayNextHideLoadingView();

    void setReadingMode();

    void navigateToSpineItemPageIndex(String href, int cfi);

    void showErrorLoading(String localizedMessage);

    void navigateToContentCfi(String href, String cfi);

    void addAnnotationsToReadium(List<Annotation> readerAnnotations);

    void removeHighlight(String highlightId);

    void clearAllAnnotations();

    void updateSelectionHighlight(String highlightId, READER_HIGHLIGHT style, String note);

    void addSelectionHighlight(READER_HIGHLIGHT style, String note);

    void refreshReader();

    void setTheme(ReaderTheme readingTheme);

    void showTTSReaderView();

    SelectedTextView provideSelectedTextView();

    /**
     * Receives the current page, the total page count and the chapter progress as a percentage.
     */
    void updateNavigationProgress(int page, int total, int chapterProgressPercent);

    void notifyLocale(String lang);

    void hideCoverBook();

    void setFixedLayout(boolean fixedLayout);

    void updateCircularProgress(int percentage);

    /**
     * Mirrors ContainerOnGestureListener.getLastOnSingleTapUp, exposing the latest single tap to
     * the container.
     */
    MotionEvent getLastOnSingleTapUp();

    void navigateToProgress(double progression);

    void showAddAtLocation(int left, int top);

    void setPdfLayout(boolean isPdf);

    void showErrorDownloadingResources(String localizedMessage);

    ContainerReaderView.MediaPlayerView provideMediaPlayerView();

    void showSnackMessage(String message);

    READER_VIEW_MODE getReaderViewMode();

    /**
     * Receives translation, Wikipedia and Wiktionary results for selected text, each with a
     * matching callback for when no content is found.
     */
    public interface SelectedTextView {
        void loadTranslateContent(TranslateResponse response);

        void noTranslateAvailable();

        void loadWikiContent(WikiResponse response);

        void noWikiContent();

        void loadWiktionaryContent(WikiResponse response);

        void noWiktionaryContent();
    }

    /**
     * Controls for the media player: play toggling, skipping, next and previous, escape, option
     * panels and the playing flag.
     */
    public interface MediaPlayerView {

        void togglePlay();

        void skipPlayer();

        void nextPlayer();

        void prevPlayer();

        void escPlayer();

        void showTTSOptions();

        void setIsMediaPlaying(boolean isMediaPlaying);

        void showMediaOptions(boolean visible);
    }

    /**
     * Tells the container when the first or last text-to-speech element becomes visible, and when
     * a new element is reported.
     */
    public interface ContainerTTSPlayerView {

        void notifyFirstTTSElementVisible();

        void notifyLastTTSElementVisible();

        void notifyReaderElement();
    }
}
