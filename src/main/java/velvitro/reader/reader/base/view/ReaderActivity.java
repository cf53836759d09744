/*
 * The activity serves both as the ReaderView that the presenters call back and as the
 * ContainerReaderView that the item view calls back, so most methods forward a request to the item
 * view or change a widget. onCreate binds widgets and buttons, finds the loan from the intent and
 * asks ReaderPresenterImpl to load it. loadBookFromCache then creates the container and
 * navigation-bar presenters, the media bar and the item view. Until it runs, mItemView,
 * mContainerReaderPresenter and mNavigationBarPresenter are null, and the methods that use them
 * without a check depend on it having run. Callbacks that touch widgets go through runOnUiThread,
 * since they may arrive off the main thread.
 */
package velvitro.reader.reader.base.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONTokener;

import java.util.List;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.ReaderAppCompatActivity;
import velvitro.reader.library.model.LibraryInteractImpl;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.reader.annotations.model.dao.Annotation;
import velvitro.reader.reader.annotations.view.AnnotationsListView;
import velvitro.reader.reader.base.presenter.ReaderPresenterImpl;
import velvitro.reader.reader.base.presenter.contentProvider.ContentProvider;
import velvitro.reader.reader.base.view.intent.ReaderIntent;
import velvitro.reader.reader.containerReader.presenter.ContainerReaderPresenterImpl;
import velvitro.reader.reader.containerReader.view.ContainerReaderItemView;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.containerReader.view.listeners.ContainerOnGestureListener;
import velvitro.reader.reader.navigationBar.presenter.NavigationBarPresenterImpl;
import velvitro.reader.reader.navigationBar.view.MediaPlayerBarView;
import velvitro.reader.reader.navigationBar.view.enums.READER_HIGHLIGHT;
import velvitro.reader.reader.navigationBar.view.enums.READER_VIEW_MODE;
import velvitro.reader.reader.navigationBar.view.popups.FontPopUpWindow;
import velvitro.reader.reader.navigationBar.view.popups.ThemePopUpWindow;
import velvitro.reader.reader.navigationContent.model.NavigationPaginationInfo;
import velvitro.reader.reader.navigationContent.presenter.NavigationContentPresenterImpl;
import velvitro.reader.reader.readerTts.view.ReaderTTSPlayerView;
import velvitro.reader.reader.readium.presenter.model.ReaderElements;
import velvitro.reader.reader.readium.presenter.model.SelectionRange;
import velvitro.reader.reader.readium.view.webview.theme.ReaderTheme;
import velvitro.reader.reader.readium.view.ReadiumContainerItemView;
import velvitro.reader.reader.selectedText.view.FloatingSelectionMenu;
import velvitro.reader.reader.selectedText.view.widget.WidgetSelectedTextView;
import velvitro.reader.utils.picasso.PicassoHelper;

/**
 * The reader screen: opens the loan of the intent through ReaderPresenterImpl and hosts the item
 * view for its format, with the navigation bar, table of contents and reading settings.
 */
public class ReaderActivity extends ReaderAppCompatActivity implements ReaderView, ContainerReaderView {

    private ReaderPresenterImpl mReaderPresenter;
    private ContainerReaderPresenterImpl mContainerReaderPresenter;
    private NavigationBarPresenterImpl mNavigationBarPresenter;
    private NavigationContentPresenterImpl mNavigationContentPresenter;
    /**
     * Built in loadBookFromCache for the loan's format and null before that; the lifecycle methods
     * check for this.
     */
    private ContainerReaderItemView mItemView;
    /**
     * Kept so that getLastOnSingleTapUp can return the last tap the listener recorded.
     */
    private ContainerOnGestureListener mGestureListener;

    private View mRootView;
    private FrameLayout mContainer;
    private ImageView mCoverView;
    private ImageView mBookmarkView;
    private ProgressBar mLoadingView;
    private View mNavigationBar;
    private SeekBar mProgressSeek;
    private TextView mProgressLabel;
    private ListView mNavigationContentList;
    private WidgetSelectedTextView mSelectedTextView;
    private ReaderTTSPlayerView mTTSView;
    private MediaPlayerBarView mMediaPlayerView;
    /**
     * Created on the first request in loadAnnotationView and reused afterwards.
     */
    private AnnotationsListView mAnnotationsView;
    /**
     * Created lazily by selectionMenu().
     */
    private FloatingSelectionMenu mSelectionMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);
        // readerRoot must be a FrameLayout, because addToRoot and loadAnnotationView cast it to
        // one.
        mRootView = findViewById(R.id.readerRoot);
        mContainer = findViewById(R.id.readerContainer);
        mCoverView = findViewById(R.id.readerCover);
        mBookmarkView = findViewById(R.id.readerBookmark);
        mLoadingView = findViewById(R.id.readerLoading);
        mNavigationBar = findViewById(R.id.readerNavigationBar);
        mProgressSeek = findViewById(R.id.readerProgressSeek);
        mProgressLabel = findViewById(R.id.readerProgressLabel);
        mNavigationContentList = findViewById(R.id.readerNavigationContent);

        // These two panels are built in code and stacked at the bottom of the root. The TTS panel
        // is added last, so it draws above the selected-text panel where they overlap.
        mSelectedTextView = new WidgetSelectedTextView(this);
        mTTSView = new ReaderTTSPlayerView(this, this);
        addToRoot(mSelectedTextView, Gravity.BOTTOM);
        addToRoot(mTTSView, Gravity.BOTTOM);
        mBookmarkView.setOnClickListener(v -> onBookmarkTap());
        // These handlers use mNavigationBarPresenter, which is assigned only in loadBookFromCache.
        findViewById(R.id.buttonReaderAnnotations).setOnClickListener(v -> mNavigationBarPresenter.loadAnnotantionView());
        findViewById(R.id.buttonReaderContents).setOnClickListener(v -> mNavigationBarPresenter.loadNavigationContentView());
        findViewById(R.id.buttonReaderTheme).setOnClickListener(v -> showThemePopUp());
        findViewById(R.id.buttonReaderFont).setOnClickListener(v -> showFontPopUp());
        // The contents list is hidden before navigating, so the target page is visible when the
        // jump lands.
        mNavigationContentList.setOnItemClickListener((parent, view, position, id) -> {
            mNavigationContentList.setVisibility(View.GONE);
            mNavigationContentPresenter.navigateToNavigationContentPosition(position);
        });
        mProgressSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Navigation happens only when the finger is lifted, not on every drag step. The
            // position becomes a fraction of the bar: progress 30 with max 100 gives 0.3.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mNavigationBarPresenter.navigateToProgress(seekBar.getProgress() / (double) seekBar.getMax());
            }
        });

        // The loan is looked up by the id that ReaderIntent put into the intent. A missing loan,
        // or one without format info, ends in the error dialog, whose OK closes the activity.
        Loan loan = new LibraryInteractImpl().getLoanByLoanId(getIntent().getStringExtra(ReaderIntent.EXTRA_LOAN_ID));
        // Both presenters are created before the check, so mReaderPresenter is set even on the
        // error path.
        mReaderPresenter = new ReaderPresenterImpl(this);
        mNavigationContentPresenter = new NavigationContentPresenterImpl(this);
        if (loan == null || loan.getBookInfoFormat() == null) {
            showErrorOpening("");
            return;
        }
        // The record id, the file path from the intent and the format's free flag go to the
        // presenter together.
        mReaderPresenter.loadBook(loan.getFullRecordId(), getIntent().getStringExtra(ReaderIntent.EXTRA_BOOK_PATH),
                loan.getBookInfoFormat().isFree());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The item and TTS views are told only after super.onResume; mItemView stays null until a
        // book has been set up.
        if (mItemView != null) mItemView.notifyOnResume();
        if (mTTSView != null) mTTSView.notifyOnResume();
    }

    @Override
    protected void onPause() {
        // The item view is paused before the activity's own onPause runs.
        if (mItemView != null) mItemView.notifyOnPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Only a reader that got as far as building its item view has views and a presenter
        // session to close. An activity that stopped in onCreate skips all three calls.
        if (mItemView != null) {
            mItemView.notifyOnDestroy();
            mTTSView.notifyOnDestroy();
            mReaderPresenter.notifyClosedReader();
        }
        super.onDestroy();
    }

    @Override
    public void refreshConnections() {
        mReaderPresenter.notifyRefreshConnections();
    }

    @Override
    protected void notifyNotConnected() {
    }

    /**
     * No decrypted file of the book stays in the cache after a crash.
     */
    @Override
    protected void notifyUnhandledException() {
        // The presenter is still null if the crash happened in onCreate before it was created.
        if (mReaderPresenter != null) mReaderPresenter.notifyClosedReader();
    }

    private void showThemePopUp() {
        ThemePopUpWindow popUp = new ThemePopUpWindow(this, mNavigationBarPresenter);
        popUp.setReaderSetting(mNavigationBarPresenter.getCurrentReaderSetting());
        // The PDF options are added to the theme popup for every format that is not EPUB.
        if (!mContainerReaderPresenter.isEpub()) popUp.setPdfOptions();
        popUp.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    private void showFontPopUp() {
        new FontPopUpWindow(this, mNavigationBarPresenter).showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    // ReaderView

    @Override
    public ReaderPresenterImpl getReaderPresenter() {
        return mReaderPresenter;
    }

    @Override
    public ContainerReaderView provideContainerReaderView() {
        return this;
    }

    @Override
    public void loadCover(String image) {
        // Callable from any thread. The cover stays visible until hideCoverBook, which runs when
        // the item view reports it is ready.
        runOnUiThread(() -> {
            mCoverView.setVisibility(View.VISIBLE);
            PicassoHelper.getInstance().load(image, mCoverView, R.drawable.ic_format_epub);
        });
    }

    /**
     * Builds the item view for the loan's format and loads the book into it.
     */
    @Override
    public void loadBookFromCache() {
        // Order matters here. The container presenter chooses the item view for the loan. The
        // navigation-bar presenter must exist before the media bar that takes it. The item view
        // gets its context and gesture detector before it is added to the container and asked to
        // load.
        mContainerReaderPresenter = new ContainerReaderPresenterImpl(this);
        mNavigationBarPresenter = new NavigationBarPresenterImpl(this, this);
        mMediaPlayerView = new MediaPlayerBarView(this, this, mNavigationBarPresenter);
        addToRoot(mMediaPlayerView, Gravity.TOP);
        mItemView = mContainerReaderPresenter.getContainerReaderItemView(mReaderPresenter.getLoanId());
        mItemView.setContextContainerView(this, this);
        mGestureListener = new ContainerOnGestureListener(this);
        mItemView.setGestureDetector(new GestureDetector(this, mGestureListener));
        mContainer.addView(mItemView.getItemView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Passes true for any format that is not EPUB.
        setPdfLayout(!mContainerReaderPresenter.isEpub());
        // Screen brightness is set from the saved reader setting before the book appears.
        App.setScreenBrightness(mNavigationBarPresenter.getCurrentReaderSetting().brightness);
        // The spinner is shown before loading starts; notifyContainerItemIsReady later hides it
        // together with the cover.
        showLoadingView();
        mItemView.loadBook();
    }

    @Override
    public void navigateToNavigationContentCfi(String idref, String cfi) {
        // A jump started from the annotations list hides that list so the target page shows.
        if (mAnnotationsView != null) mAnnotationsView.setVisibility(View.GONE);
        mItemView.openToAnnotation(idref, cfi);
    }

    @Override
    public void navigateToNavigationContentPosition(NavigationPaginationInfo info) {
        mItemView.openSpineItemByHref(info);
    }

    @Override
    public void loadNavigationContentView() {
        // The adapter is set again on every opening; the list then covers the page and the
        // navigation bar is hidden.
        mNavigationContentList.setAdapter(mNavigationContentPresenter.getNavigationContentAdapter());
        mNavigationContentList.setVisibility(View.VISIBLE);
        hideNavigationBar();
    }

    @Override
    public void onActionSelectTextModStart(int width, int height, boolean highlightText) {
    }

    @Override
    public void hideAll() {
        runOnUiThread(() -> {
            hideNavigationBar();
            mNavigationContentList.setVisibility(View.GONE);
        });
    }

    @Override
    public void clearAllViews() {
        hideAll();
    }

    @Override
    public void loadAnnotationView() {
        // The annotations view is built once over the whole root and then kept. Each opening shows
        // it and reloads its rows from the presenter.
        if (mAnnotationsView == null) {
            mAnnotationsView = new AnnotationsListView(this, this);
            ((FrameLayout) mRootView).addView(mAnnotationsView);
        }
        mAnnotationsView.setVisibility(View.VISIBLE);
        mAnnotationsView.refresh();
        hideNavigationBar();
    }

    @Override
    public void showErrorOpening(String localizedMessage) {
        // Back and outside taps can't dismiss the dialog, so OK is the only way out, and OK closes
        // the reader.
        runOnUiThread(() -> new AlertDialog.Builder(this)
                .setMessage(getString(R.string.STRING_READER_ERROR_OPENING) + " " + localizedMessage)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                .show());
    }

    @Override
    public void refreshContainerItemView() {
        mItemView.reloadCurrentPositionView();
    }

    @Override
    public void hideNavigationBar() {
        runOnUiThread(() -> mNavigationBar.setVisibility(View.GONE));
    }

    // ContainerReaderView

    @Override
    public ContentProvider getContentProvider() {
        return mReaderPresenter.getReaderContentProvider();
    }

    @Override
    public void notifyContainerItemIsReady() {
        // The item view calls this once its content is ready, ending the loading state that
        // loadBookFromCache started.
        hideLoadingView();
        hideCoverBook();
    }

    @Override
    public ContainerReaderItemView getReaderItemView() {
        return mItemView;
    }

    @Override
    public void loadBook() {
        mItemView.loadBook();
    }

    @Override
    public void onBookmarkTap() {
        // The button's selected state follows whether the current page has a bookmark, as set by
        // showBookmark and hideBookmark. A tap therefore removes the bookmark when the button is
        // selected and creates one otherwise.
        if (mBookmarkView.isSelected())
            mItemView.notifyRemoveBookmarkAtCurrentPage();
        else
            mItemView.notifyCreateBookmarkAtCurrentPage();
    }

    @Override
    public void notifyPrevPageEvent() {
        mItemView.scrollToPrevPage();
    }

    @Override
    public void notifyNextPageEvent() {
        mItemView.scrollToNextPage();
    }

    @Override
    public void showBookmark() {
        runOnUiThread(() -> mBookmarkView.setSelected(true));
    }

    @Override
    public void hideBookmark() {
        runOnUiThread(() -> mBookmarkView.setSelected(false));
    }

    @Override
    public void notifyReaderElements(List<ReaderElements> readerSelectionRanges) {
        mTTSView.notifyReaderElements(readerSelectionRanges);
    }

    @Override
    public void toggleNavigationView() {
        // Reads and flips the bar's visibility within the same main-thread task.
        runOnUiThread(() -> mNavigationBar.setVisibility(mNavigationBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
    }

    @Override
    public void showFloatingEditMenuSelectText(READER_HIGHLIGHT editMode, int selectionX, int selectionY) {
        // The menu is created on first use and shown at the given point in the given highlight
        // mode.
        runOnUiThread(() -> selectionMenu().show(mRootView, editMode, selectionX, selectionY));
    }

    @Override
    public void handleSelectionChange(SelectionRange selectionRange, boolean showAnnotations) {
        // A change with showAnnotations false does nothing here. Otherwise the menu opens with no
        // mode at the selection's left and bottom edges.
        if (showAnnotations)
            runOnUiThread(() -> selectionMenu().show(mRootView, null, selectionRange.getLeft(), selectionRange.getBottom()));
    }

    @Override
    public void showFloatingEditNote(String existingNote) {
        // The note editor receives the item view's current selected text along with the existing
        // note.
        runOnUiThread(() -> FloatingSelectionMenu.showEditNote(this, existingNote, mItemView.provideReaderSelectedText()));
    }

    @Override
    public void showLoadingView() {
        runOnUiThread(() -> mLoadingView.setVisibility(View.VISIBLE));
    }

    @Override
    public void hideLoadingView() {
        runOnUiThread(() -> mLoadingView.setVisibility(View.GONE));
    }

    @Override
    public void delayNextHideLoadingView() {
        // The spinner is hidden half a second later through the view's message queue, which runs
        // on the main thread.
        mLoadingView.postDelayed(this::hideLoadingView, 500);
    }

    @Override
    public void setReadingMode() {
    }

    @Override
    public void navigateToSpineItemPageIndex(String idref, int pageIndex) {
        mItemView.openSpineItemPage(idref, pageIndex);
    }

    @Override
    public void showErrorLoading(String localizedMessage) {
        showSnackMessage(localizedMessage);
    }

    @Override
    public void navigateToContentCfi(String idref, String cfi) {
        mItemView.openToAnnotation(idref, cfi);
    }

    @Override
    public void addAnnotationsToReadium(List<Annotation> readerAnnotations) {
        mItemView.createHighlights(readerAnnotations);
    }

    @Override
    public void removeHighlight(String highlightId) {
        mItemView.notifyRemoveHighlight(highlightId);
    }

    @Override
    public void clearAllAnnotations() {
        mItemView.clearHighlightsByType();
    }

    @Override
    public void updateSelectionHighlight(String highlightId, READER_HIGHLIGHT style, String note) {
        mItemView.notifyUpdateHighlight(highlightId, style);
    }

    @Override
    public void addSelectionHighlight(READER_HIGHLIGHT style, String note) {
        mItemView.notifyAddHighlight(style, note);
    }

    @Override
    public void refreshReader() {
        mItemView.reloadCurrentPositionView();
    }

    @Override
    public void setTheme(ReaderTheme readingTheme) {
        mItemView.setReadingTheme(readingTheme);
    }

    @Override
    public void showTTSReaderView() {
        runOnUiThread(mTTSView::show);
    }

    @Override
    public SelectedTextView provideSelectedTextView() {
        return mSelectedTextView;
    }

    @Override
    public void updateNavigationProgress(int page, int total, int chapterProgressPercent) {
        runOnUiThread(() -> {
            // The page index arrives zero-based and is shown plus one, so page 0 of 12 appears as
            // page 1 of 12. The same chapter percent moves the seek bar, whose position
            // onStopTrackingTouch later reads back as progress over max.
            mProgressLabel.setText(getString(R.string.STRING_READER_PAGE_PROGRESS, page + 1, total, chapterProgressPercent));
            mProgressSeek.setProgress(chapterProgressPercent);
        });
    }

    @Override
    public void notifyLocale(String lang) {
        mTTSView.notifyLocale(lang);
    }

    @Override
    public void hideCoverBook() {
        runOnUiThread(() -> mCoverView.setVisibility(View.GONE));
    }

    @Override
    public void setFixedLayout(boolean fixedLayout) {
    }

    @Override
    public void updateCircularProgress(int percentage) {
        // The loading indicator also serves as a progress bar, and the percentage goes straight
        // into setProgress.
        runOnUiThread(() -> mLoadingView.setProgress(percentage));
    }

    @Override
    public MotionEvent getLastOnSingleTapUp() {
        // Returns whatever tap the gesture listener last stored; mGestureListener is null until
        // loadBookFromCache has run.
        return mGestureListener.getLastOnSingleTapUp();
    }

    @Override
    public void navigateToProgress(double progression) {
        mItemView.navigateToProgress(progression);
    }

    @Override
    public void showAddAtLocation(int left, int top) {
    }

    @Override
    public void setPdfLayout(boolean isPdf) {
    }

    @Override
    public void showErrorDownloadingResources(String localizedMessage) {
        showSnackMessage(localizedMessage);
    }

    @Override
    public MediaPlayerView provideMediaPlayerView() {
        return mMediaPlayerView;
    }

    @Override
    public void showSnackMessage(String message) {
        runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_LONG).show());
    }

    @Override
    public READER_VIEW_MODE getReaderViewMode() {
        // The reader always reports paginated mode, whatever the format.
        return READER_VIEW_MODE.PAGINATED;
    }

    /**
     * Full width with the view's own height, anchored to the given edge; a view added later draws
     * above the ones added before it.
     */
    private void addToRoot(View view, int gravity) {
        ((FrameLayout) mRootView).addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
    }

    /**
     * The menu over a selection or a highlight; its look-up asks the page for the selected text
     * (a JSON string) and shows the look-up panel.
     */
    private FloatingSelectionMenu selectionMenu() {
        // The look-up callback treats the item view as a ReadiumContainerItemView and asks its
        // presenter for the content of the selected word.
        if (mSelectionMenu == null)
            mSelectionMenu = new FloatingSelectionMenu(this, this, text -> {
                // Nothing is requested when the panel's showLoading returns false.
                if (!mSelectedTextView.showLoading()) return;
                String word;
                // The page passes the selection as JSON, so a quoted string such as "\"word\""
                // yields word, and text that does not parse as JSON is used as it is.
                try {
                    word = String.valueOf(new JSONTokener(text).nextValue());
                } catch (JSONException e) {
                    word = text;
                }
                ((ReadiumContainerItemView) mItemView).getReadiumPresenter().requestSelectedTextContent(word);
            });
        return mSelectionMenu;
    }
}
