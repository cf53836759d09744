/*
 * Declares the contract that each format-specific page view (the Readium one for EPUB, the PDF one
 * otherwise, as chosen by ContainerReaderPresenterImpl) fulfils for the container that hosts it.
 * The container forwards lifecycle events, bookmark and highlight changes, text-to-speech and
 * media-player commands, and navigation requests through the notify and open methods. The item
 * view in turn supplies its Android View, the current page as a bitmap, a page label and the
 * selected text. setContextContainerView gives the item view references back to the reader and
 * container views, so it can call them in return.
 */
package velvitro.reader.reader.containerReader.view;

import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.View;
import android.webkit.ValueCallback;

import java.util.List;

import velvitro.reader.reader.annotations.model.dao.Annotation;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.navigationBar.view.enums.READER_HIGHLIGHT;
import velvitro.reader.reader.navigationContent.model.NavigationPaginationInfo;
import velvitro.reader.reader.readium.view.webview.theme.ReaderTheme;
import velvitro.reader.reader.selectedText.view.ReaderSelectedText;

public interface ContainerReaderItemView {

    void notifyCreateBookmarkAtCurrentPage();

    void notifyOnPause();

    void notifyOnDestroy();

    void notifyTTSReaderElement();

    /**
     * Returns the Android View that the container places in its layout.
     */
    View getItemView();

    void notifyAddHighlight(READER_HIGHLIGHT readerHighlight, String color);

    void notifyRemoveBookmarkAtCurrentPage();

    void reloadWebView();

    void reloadCurrentPositionView();

    void createHighlights(List<Annotation> readerAnnotations);

    void notifyRemoveHighlight(String highlightId);

    void notifyMediaPlay();

    void notifyMediaSkipPlayer();

    void notifyMediaNextPlayer();

    void notifyMediaPrevPlayer();

    void notifyMediaEscPlayer();

    void setGestureDetector(GestureDetector gestureDetector);

    /**
     * Gives the item view the reader screen and container to call back into, such as for selection
     * and loading events.
     */
    void setContextContainerView(ReaderView readerView, ContainerReaderView containerReaderView);

    void notifyOnResume();

    void clearItemViewFocus();

    void scrollToNextPage();

    void notifyUpdateHighlight(String highlightId, READER_HIGHLIGHT highlightStyle);

    void clearHighlightsByType();

    void notifyFirstTTSElementVisible();

    void notifyLastTTSElementVisible();

    /**
     * Delivers the selection through the callback rather than as a return value, so the text may
     * arrive after this method returns.
     */
    void getSelectedText(ValueCallback<String> valueCallback);

    ReaderSelectedText provideReaderSelectedText();

    void openSpineItemIndex(int position);

    void openSpineItemByHref(NavigationPaginationInfo navigationPaginationInfo);

    void openSpineItemPage(String href, int index);

    void scrollToPrevPage();

    void loadBook();

    void setReadingTheme(ReaderTheme readingTheme);

    void openToAnnotation(String cfi, String title);

    void notifyIsFixedLayout();

    void navigateToProgress(double progression);

    Bitmap provideCurrentPageBitmap();

    String getPageInfoLabel();
}
