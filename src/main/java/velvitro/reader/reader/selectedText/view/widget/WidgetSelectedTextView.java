/*
 * A panel, hidden until needed, holds a ViewPager of look-up pages. Its adapter receives a
 * presenter built with this view as its target, so presenter answers return through the
 * SelectedTextView callbacks. Each callback posts to the main looper before touching the adapter,
 * and the "no content" variants pass null to the same adapter loaders.
 */
package velvitro.reader.reader.selectedText.view.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import velvitro.reader.R;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.selectedText.model.network.response.TranslateResponse;
import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;
import velvitro.reader.reader.selectedText.presenter.SelectTextPresenterImpl;
import velvitro.reader.utils.network.NetworkUtils;

/**
 * The look-up panel of a selected word: dictionary, Wikipedia and translation pages. Answers come
 * on the network thread, so they are posted to the view.
 */
public class WidgetSelectedTextView extends FrameLayout implements ContainerReaderView.SelectedTextView {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final WidgetSelectedTextAdapter mAdapter;

    public WidgetSelectedTextView(AppCompatActivity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.layout_widget_selected_text, this);
        mAdapter = new WidgetSelectedTextAdapter(activity.getSupportFragmentManager());
        mAdapter.setSelectedTextPresenter(new SelectTextPresenterImpl(this));
        ViewPager pager = findViewById(R.id.widgetPager);
        // Keeping two pages on each side alive means all three look-up pages stay created and
        // receive content even when off screen.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(mAdapter);
        // Stays hidden until showLoading makes it visible.
        setVisibility(GONE);
    }

    /** Shows the panel waiting for the answers; false, with the no-connection pages, when offline. */
    public boolean showLoading() {
        // The panel becomes visible either way; when offline, every page gets the no-connection
        // message and the false return lets the caller skip the request.
        setVisibility(VISIBLE);
        if (!NetworkUtils.isConnectionAvailable()) {
            mAdapter.loadNoConnetionError();
            return false;
        }
        mAdapter.loadLoadingViews();
        return true;
    }

    @Override
    public void loadTranslateContent(TranslateResponse response) {
        // The presenter may answer on a network thread, so the adapter and fragment views are only
        // touched from the posted runnable on the UI thread.
        mMainHandler.post(() -> mAdapter.loadTranslateContent(response));
    }

    @Override
    public void noTranslateAvailable() {
        mMainHandler.post(() -> mAdapter.loadTranslateContent(null));
    }

    @Override
    public void loadWikiContent(WikiResponse response) {
        mMainHandler.post(() -> mAdapter.loadWikipediaContent(response));
    }

    @Override
    public void noWikiContent() {
        mMainHandler.post(() -> mAdapter.loadWikipediaContent(null));
    }

    @Override
    public void loadWiktionaryContent(WikiResponse response) {
        mMainHandler.post(() -> mAdapter.loadWiktionaryContent(response));
    }

    @Override
    public void noWiktionaryContent() {
        mMainHandler.post(() -> mAdapter.loadWiktionaryContent(null));
    }
}
