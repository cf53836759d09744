/*
 * Hosts a full-size PDFView and turns the container's reader commands into PDFView calls or
 * PdfViewerPresenterImpl requests. setContextContainerView must run before loadBook, because
 * loadBook builds the presenter lazily from both stored references. The navigation and bookmark
 * methods assume loadBook has already run. setReadingTheme, reloadCurrentPositionView and
 * notifyOnPause skip their call while the presenter is absent. getConfiguratorPdf returns a
 * configurator whose listeners feed the table of contents, metadata, first render and page changes
 * to the presenter. Touches go first to an optional gesture detector and then to normal dispatch.
 */
package velvitro.reader.reader.pdfViewer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.util.List;

import velvitro.reader.reader.annotations.model.dao.Annotation;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.containerReader.view.ContainerReaderItemView;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.navigationBar.view.enums.READER_HIGHLIGHT;
import velvitro.reader.reader.navigationContent.model.NavigationPaginationInfo;
import velvitro.reader.reader.pdfViewer.presenter.PdfViewerPresenterImpl;
import velvitro.reader.reader.readium.view.webview.theme.ReaderTheme;
import velvitro.reader.reader.selectedText.view.ReaderSelectedText;

/**
 * Item view of a PDF book: a PDFView driven by PdfViewerPresenterImpl. Highlights, read aloud and
 * media overlays belong to EPUB books and do nothing here.
 */
public class PdfContainerItemView extends FrameLayout implements ContainerReaderItemView, PdfViewerView {

    private final PDFView mPdfView;
    private PdfViewerPresenterImpl mPdfViewerPresenter;
    private ReaderView mReaderView;
    private ContainerReaderView mContainerReaderView;
    private GestureDetector mGestureDetector;

    public PdfContainerItemView(Context context) {
        super(context);
        // Created in code with no attribute set and added filling this frame.
        mPdfView = new PDFView(context, null);
        addView(mPdfView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public PDFView.Configurator getConfiguratorPdf(File pdfFile) {
        // Only sets the file and listeners; nothing loads until the caller calls load on the
        // returned configurator.
        return mPdfView.fromFile(pdfFile)
                .onLoad(nbPages -> {
                    // The table of contents becomes navigation info through the presenter and is
                    // handed to the reader presenter. This relies on mReaderView having been set.
                    mReaderView.getReaderPresenter().providerNavigationSpineReady(
                            mPdfViewerPresenter.buildNavigationPaginationInfo(mPdfView.getTableOfContents()));
                    mPdfViewerPresenter.handleMetadataFromPdf(mPdfView.getDocumentMeta());
                })
                .onRender(nbPages -> mPdfViewerPresenter.notifyInitialRendered(mPdfView.getPageBitmap()))
                .onPageChange((page, pageCount) -> mPdfViewerPresenter.handleOnPageChanged(page, pageCount))
                .onError(t -> mContainerReaderView.showErrorLoading(t.getLocalizedMessage()));
    }

    /**
     * The position is used as a zero-based page index and narrowed to int.
     */
    @Override
    public void jumpToPosition(long position) {
        mPdfView.jumpTo((int) position);
    }

    @Override
    public void setContextContainerView(ReaderView readerView, ContainerReaderView containerReaderView) {
        mReaderView = readerView;
        mContainerReaderView = containerReaderView;
    }

    @Override
    public void loadBook() {
        // Created once and reused, so reloads keep the same presenter.
        if (mPdfViewerPresenter == null)
            mPdfViewerPresenter = new PdfViewerPresenterImpl(mContainerReaderView, mReaderView.getReaderPresenter());
        mPdfViewerPresenter.loadPdf();
    }

    @Override
    public void reloadWebView() {
        // For PDFs a reload simply loads the book again through loadBook.
        loadBook();
    }

    @Override
    public void scrollToNextPage() {
        // With 10 pages, from page 3 this jumps to page 4. On page 9, 9 is not below 9, so the
        // presenter is asked for the next chapter instead.
        if (mPdfView.getCurrentPage() < mPdfView.getPageCount() - 1)
            mPdfView.jumpTo(mPdfView.getCurrentPage() + 1);
        else
            mPdfViewerPresenter.requestNextChapter();
    }

    @Override
    public void scrollToPrevPage() {
        // On the first page (0) the presenter is asked for the previous chapter instead.
        if (mPdfView.getCurrentPage() > 0)
            mPdfView.jumpTo(mPdfView.getCurrentPage() - 1);
        else
            mPdfViewerPresenter.requestPrevChapter();
    }

    @Override
    public void openSpineItemByHref(NavigationPaginationInfo navigationPaginationInfo) {
        mPdfViewerPresenter.openSpineItemByHref(navigationPaginationInfo.getHref());
    }

    @Override
    public void openSpineItemIndex(int position) {
        // Page numbers are passed as text through the CFI route. openSpineItemPage below does the
        // same and ignores href.
        mPdfViewerPresenter.navigateToContentCfi(String.valueOf(position));
    }

    @Override
    public void openSpineItemPage(String href, int index) {
        mPdfViewerPresenter.navigateToContentCfi(String.valueOf(index));
    }

    @Override
    public void openToAnnotation(String cfi, String title) {
        // The title is not used; only the CFI drives navigation.
        mPdfViewerPresenter.navigateToContentCfi(cfi);
    }

    @Override
    public void navigateToProgress(double progression) {
        mPdfViewerPresenter.navigateToProgress(progression);
    }

    @Override
    public void setReadingTheme(ReaderTheme readingTheme) {
        if (mPdfViewerPresenter != null) mPdfViewerPresenter.setPdfReaderTheme(readingTheme);
    }

    @Override
    public void notifyCreateBookmarkAtCurrentPage() {
        mPdfViewerPresenter.createBookmarkAtCurrentPage();
        // Refreshes the container's items after the bookmark change so that its bookmark state
        // shows the result.
        mPdfViewerPresenter.updateContainerViewItems();
    }

    @Override
    public void notifyRemoveBookmarkAtCurrentPage() {
        mPdfViewerPresenter.removeBookmarkAtCurrentPage();
        mPdfViewerPresenter.updateContainerViewItems();
    }

    @Override
    public void reloadCurrentPositionView() {
        if (mPdfViewerPresenter != null) mPdfViewerPresenter.updateContainerViewItems();
    }

    @Override
    public void notifyOnPause() {
        if (mPdfViewerPresenter != null) mPdfViewerPresenter.notifyOnPause();
    }

    @Override
    public void notifyOnDestroy() {
        // Frees the PDFView's rendering resources; the view is not meant to be used afterwards.
        mPdfView.recycle();
    }

    @Override
    public void notifyOnResume() {
    }

    @Override
    public Bitmap provideCurrentPageBitmap() {
        return mPdfView.getPageBitmap();
    }

    @Override
    public String getPageInfoLabel() {
        // Converts the zero-based page to one-based, for example page 0 of 12 reads "1 / 12".
        return (mPdfView.getCurrentPage() + 1) + " / " + mPdfView.getPageCount();
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public void setGestureDetector(GestureDetector gestureDetector) {
        mGestureDetector = gestureDetector;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event, including ones a child goes on to consume.
        if (mGestureDetector != null) mGestureDetector.onTouchEvent(ev);
        // Returns true whenever a detector is set, so this view keeps receiving the rest of each
        // gesture even if no child handled it.
        return super.dispatchTouchEvent(ev) || mGestureDetector != null;
    }

    @Override
    public void clearItemViewFocus() {
        clearFocus();
    }

    @Override
    public void getSelectedText(ValueCallback<String> valueCallback) {
        // PDF pages offer no text selection, so the callback receives an empty string at once.
        valueCallback.onReceiveValue("");
    }

    @Override
    public ReaderSelectedText provideReaderSelectedText() {
        // No selection helper exists for PDFs; callers get null.
        return null;
    }

    @Override
    public void notifyTTSReaderElement() {
    }

    @Override
    public void notifyAddHighlight(READER_HIGHLIGHT readerHighlight, String color) {
    }

    @Override
    public void createHighlights(List<Annotation> readerAnnotations) {
    }

    @Override
    public void notifyRemoveHighlight(String highlightId) {
    }

    @Override
    public void notifyUpdateHighlight(String highlightId, READER_HIGHLIGHT highlightStyle) {
    }

    @Override
    public void clearHighlightsByType() {
    }

    @Override
    public void notifyMediaPlay() {
    }

    @Override
    public void notifyMediaSkipPlayer() {
    }

    @Override
    public void notifyMediaNextPlayer() {
    }

    @Override
    public void notifyMediaPrevPlayer() {
    }

    @Override
    public void notifyMediaEscPlayer() {
    }

    @Override
    public void notifyFirstTTSElementVisible() {
    }

    @Override
    public void notifyLastTTSElementVisible() {
    }

    @Override
    public void notifyIsFixedLayout() {
    }
}
