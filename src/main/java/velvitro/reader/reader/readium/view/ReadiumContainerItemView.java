/*
 * A WebView hosts the EPUB reader page and turns the ContainerReaderItemView contract into script
 * calls on the page's global reader object. setContextContainerView must run before the
 * presenter-backed methods, because it creates the ReadiumPresenterImpl that the web view client,
 * the JavaScript bridge and the bookmark, navigation and highlight methods share. Commands are
 * posted to the main looper as javascript: URLs or evaluated expressions, so callers on any thread
 * may use them. Results of highlight edits come back through evaluateJavascript callbacks into the
 * presenter, and other page events arrive through the ReadiumInterface bridge.
 */
package velvitro.reader.reader.readium.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import velvitro.reader.reader.annotations.model.dao.Annotation;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.containerReader.view.ContainerReaderItemView;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.navigationBar.view.enums.READER_HIGHLIGHT;
import velvitro.reader.reader.navigationContent.model.NavigationPaginationInfo;
import velvitro.reader.reader.readium.presenter.ReadiumPresenterImpl;
import velvitro.reader.reader.readium.presenter.events.ReadiumInterface;
import velvitro.reader.reader.readium.view.webview.ReadiumWebChromeClient;
import velvitro.reader.reader.readium.view.webview.ReadiumWebViewClient;
import velvitro.reader.reader.readium.view.webview.theme.ReaderTheme;
import velvitro.reader.reader.selectedText.view.ReaderSelectedText;

/**
 * The EPUB item view: a web view showing the reader page (cloud-reader-lite), which calls back
 * through ReadiumInterface and is driven with calls on its "reader" object.
 */
@SuppressLint({"SetJavaScriptEnabled", "ViewConstructor"})
public class ReadiumContainerItemView extends WebView implements ContainerReaderItemView {

    // Name under which the bridge object is visible to page script; notifyOnDestroy removes it by
    // this same name, so both places must use the constant.
    public static final String JAVASCRIPT_INTERFACE = "ReadiumInterface";

    // WebView methods must run on the UI thread; posting through this handler also runs queued
    // calls in the order they were made.
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ReadiumPresenterImpl mReadiumPresenter;
    private ContainerReaderView mContainerReaderView;
    private GestureDetector mGestureDetector;

    public ReadiumContainerItemView(Context context) {
        super(context);
        // JavaScript has to be on for the page's reader object and the ReadiumInterface bridge to
        // work at all.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setAllowFileAccessFromFileURLs(true);
        getSettings().setAllowUniversalAccessFromFileURLs(true);
        getSettings().setDomStorageEnabled(true);
        setWebChromeClient(new ReadiumWebChromeClient());
    }

    // Until this runs, mReadiumPresenter and mContainerReaderView are null, so every method that
    // uses them would throw NullPointerException; the one presenter built here is shared by the
    // web view client (page load events) and the bridge.
    @Override
    public void setContextContainerView(ReaderView readerView, ContainerReaderView containerReaderView) {
        mContainerReaderView = containerReaderView;
        mReadiumPresenter = new ReadiumPresenterImpl(containerReaderView, readerView.getReaderPresenter());
        setWebViewClient(new ReadiumWebViewClient(mReadiumPresenter));
        addJavascriptInterface(new ReadiumInterface(mReadiumPresenter), JAVASCRIPT_INTERFACE);
    }

    public ReadiumPresenterImpl getReadiumPresenter() {
        return mReadiumPresenter;
    }

    /**
     * Runs a call on the page's reader object, on the main thread whatever thread asks.
     */
    private void callReader(String call) {
        // A javascript: URL runs the statement and discards its value, e.g. scrollToNextPage posts
        // loadUrl("javascript:reader.openPageNext()"); evaluateReader below is used where the
        // page's answer is needed.
        mMainHandler.post(() -> loadUrl("javascript:reader." + call));
    }

    private void evaluateReader(String call, ValueCallback<String> callback) {
        // evaluateJavascript hands the expression's result to the callback as a JSON-encoded
        // string.
        mMainHandler.post(() -> evaluateJavascript("reader." + call, callback));
    }

    // Makes a JavaScript string literal with surrounding quotes and escapes, so ids, hrefs and
    // CFIs cannot break the generated call; null is sent as an empty literal.
    private static String quote(String value) {
        return JSONObject.quote(value == null ? "" : value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees each event first; if it consumes it the WebView never gets it,
        // otherwise normal scrolling and text selection go on.
        if (mGestureDetector != null && mGestureDetector.onTouchEvent(event)) return true;
        return super.onTouchEvent(event);
    }

    @Override
    public void setGestureDetector(GestureDetector gestureDetector) {
        mGestureDetector = gestureDetector;
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public void loadBook() {
        // The URL is read on the calling thread; only the load itself is posted.
        String url = mReadiumPresenter.getLoadingUrl();
        mMainHandler.post(() -> loadUrl(url));
    }

    @Override
    public void reloadWebView() {
        mMainHandler.post(this::reload);
    }

    @Override
    public void reloadCurrentPositionView() {
        mReadiumPresenter.navigateToCurrentPosition();
    }

    @Override
    public void scrollToNextPage() {
        callReader("openPageNext()");
    }

    @Override
    public void scrollToPrevPage() {
        callReader("openPagePrev()");
    }

    @Override
    public void openSpineItemIndex(int position) {
        callReader("openSpineItemIndex(" + position + ")");
    }

    @Override
    public void openSpineItemByHref(NavigationPaginationInfo navigationPaginationInfo) {
        // The href is quoted, e.g. chapter.xhtml#s1 becomes
        // reader.openContentUrl("chapter.xhtml#s1").
        callReader("openContentUrl(" + quote(navigationPaginationInfo.getHref()) + ")");
    }

    @Override
    public void openSpineItemPage(String idref, int index) {
        // For idref "id5" and index 3 this runs reader.openSpineItemPage("id5", 3).
        callReader("openSpineItemPage(" + quote(idref) + ", " + index + ")");
    }

    @Override
    public void openToAnnotation(String idref, String cfi) {
        callReader("openSpineItemElementCfi(" + quote(idref) + ", " + quote(cfi) + ")");
    }

    @Override
    public void navigateToProgress(double progression) {
        mReadiumPresenter.navigateToProgressPosition(progression);
    }

    @Override
    public void setReadingTheme(ReaderTheme readingTheme) {
        // The native background is set too, so areas the page does not paint match the theme;
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        mMainHandler.post(() -> setBackgroundColor(Color.parseColor(readingTheme.getBackgroundColor())));
        // getJson is inserted unquoted, so it must already be a valid JavaScript literal; only the
        // colour goes through quote.
        callReader("updateSettings(" + readingTheme.getJson() + ", " + quote(readingTheme.getBackgroundColor()) + ")");
    }

    @Override
    public void notifyCreateBookmarkAtCurrentPage() {
        // The presenter records the bookmark first, then the container shows its indicator;
        // removal mirrors this order.
        mReadiumPresenter.createBookmarkAtCurrentPage();
        mContainerReaderView.showBookmark();
    }

    @Override
    public void notifyRemoveBookmarkAtCurrentPage() {
        mReadiumPresenter.removeBookmarkAtCurrentPage();
        mContainerReaderView.hideBookmark();
    }

    @Override
    public void createHighlights(List<Annotation> readerAnnotations) {
        // Each annotation becomes {"id", "CFI", "type"}; two annotations give
        // reader.addHighlights([{...},{...}]) and an empty list sends addHighlights([]).
        JSONArray highlights = new JSONArray();
        try {
            for (Annotation annotation : readerAnnotations) {
                highlights.put(new JSONObject().put("id", annotation.getAnnotationId())
                        .put("CFI", annotation.getContentCFI()).put("type", annotation.getColor()));
            }
        } catch (JSONException e) {
            // If a put throws, the loop stops there and the highlights collected so far are still
            // sent below.
            e.printStackTrace();
        }
        callReader("addHighlights(" + highlights + ")");
    }

    @Override
    public void clearHighlightsByType() {
        callReader("removeHighlights()");
    }

    /**
     * The page answers with the new highlight as JSON (id, CFI, type, selectedText).
     */
    @Override
    public void notifyAddHighlight(READER_HIGHLIGHT readerHighlight, String note) {
        // The second handleAnnotation argument is true only when a non-empty note accompanies the
        // highlight; update passes false and true, and remove passes false and false with an empty
        // note.
        evaluateReader("addSelectionHighlight(" + quote(readerHighlight.getValue()) + ")", json ->
                mReadiumPresenter.handleAnnotation(json, note != null && !note.isEmpty(), true, note));
    }

    @Override
    public void notifyUpdateHighlight(String highlightId, READER_HIGHLIGHT highlightStyle) {
        evaluateReader("updateHighlight(" + quote(highlightId) + ", " + quote(highlightStyle.getValue()) + ")", json ->
                mReadiumPresenter.handleAnnotation(json, false, true, null));
    }

    @Override
    public void notifyRemoveHighlight(String highlightId) {
        evaluateReader("removeHighlight(" + quote(highlightId) + ")", json ->
                mReadiumPresenter.handleAnnotation(json, false, false, ""));
    }

    @Override
    public void getSelectedText(ValueCallback<String> valueCallback) {
        // The selected text arrives JSON-encoded, so the callback receives it with surrounding
        // quotes.
        evaluateReader("getSelectedText()", valueCallback);
    }

    @Override
    public ReaderSelectedText provideReaderSelectedText() {
        // The presenter also serves as ReaderSelectedText, so selection-menu actions reach the
        // same object that handles page callbacks.
        return mReadiumPresenter;
    }

    @Override
    public void notifyTTSReaderElement() {
        callReader("requestReaderElements()");
    }

    @Override
    public void notifyFirstTTSElementVisible() {
        // At the edges of text-to-speech content the reader simply turns the page back or forward.
        callReader("openPagePrev()");
    }

    @Override
    public void notifyLastTTSElementVisible() {
        callReader("openPageNext()");
    }

    @Override
    public void notifyIsFixedLayout() {
        callReader("requestIsFixedLayout()");
    }

    @Override
    public void notifyMediaPlay() {
        callReader("mediaToggle()");
    }

    @Override
    public void notifyMediaSkipPlayer() {
        callReader("mediaSkip()");
    }

    @Override
    public void notifyMediaNextPlayer() {
        callReader("mediaNext()");
    }

    @Override
    public void notifyMediaPrevPlayer() {
        callReader("mediaPrev()");
    }

    @Override
    public void notifyMediaEscPlayer() {
        callReader("mediaEscape()");
    }

    @Override
    public void notifyOnResume() {
        // The WebView resumes its own timers and scripts before the presenter is told.
        onResume();
        mReadiumPresenter.notifyOnResume();
    }

    @Override
    public void notifyOnPause() {
        onPause();
        mReadiumPresenter.notifyOnPause();
    }

    @Override
    public void notifyOnDestroy() {
        // The bridge is removed before destroy; after this the view must not be used.
        removeJavascriptInterface(JAVASCRIPT_INTERFACE);
        destroy();
    }

    @Override
    public void clearItemViewFocus() {
        clearFocus();
    }

    @Override
    public Bitmap provideCurrentPageBitmap() {
        // Width and height are at least 1 because createBitmap throws for a zero size, as before
        // layout; drawing captures whatever the view currently renders.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public String getPageInfoLabel() {
        // This item view provides no page label.
        return "";
    }
}
