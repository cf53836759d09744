/*
 * Serves the reader's navigation bar as its theme, font and media-player handler. Each style
 * change logs an analytics event, loads the book's stored ReaderSetting, changes one field, saves
 * it through the interactor, then reloads the setting to build a ReaderTheme and apply it to the
 * container view. A brightness change is saved and sent to App.setScreenBrightness instead of
 * rebuilding the theme. Media-player commands and the navigation helpers are forwarded to the
 * container or reader view.
 */
package velvitro.reader.reader.navigationBar.presenter;

import velvitro.reader.App;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.navigationBar.model.NavigationBarInteractImpl;
import velvitro.reader.reader.navigationBar.model.dao.ReaderSetting;
import velvitro.reader.reader.navigationBar.view.enums.READER_FONT_FAMILY;
import velvitro.reader.reader.navigationBar.view.enums.READER_INTERLINE_SIZE;
import velvitro.reader.reader.navigationBar.view.enums.READER_MARGIN_SIZE;
import velvitro.reader.reader.navigationBar.view.enums.READER_TEXT_SIZE;
import velvitro.reader.reader.navigationBar.view.enums.READER_THEMES;
import velvitro.reader.reader.navigationBar.view.popups.FontSelector;
import velvitro.reader.reader.navigationBar.view.popups.MediaPlayer;
import velvitro.reader.reader.navigationBar.view.popups.ThemeSelector;
import velvitro.reader.reader.readium.view.webview.theme.ReaderTheme;
import velvitro.reader.utils.firebase.AppFirebaseAnalytics;

public class NavigationBarPresenterImpl implements ThemeSelector, FontSelector, MediaPlayer {

    private final NavigationBarInteractImpl mNavigationBarInteract;
    private final ContainerReaderView mContainerReaderView;
    private final ReaderView mReaderView;
    /**
     * Taken once in the constructor from the reader presenter; every setting read and write uses
     * this id.
     */
    private final String mBookId;

    public NavigationBarPresenterImpl(ContainerReaderView containerReaderView, ReaderView readerView) {
        mContainerReaderView = containerReaderView;
        mReaderView = readerView;
        mBookId = mReaderView.getReaderPresenter().getResourceId();
        mNavigationBarInteract = new NavigationBarInteractImpl();
    }

    /**
     * Reads through the interactor on every call; nothing is cached here.
     */
    public ReaderSetting getCurrentReaderSetting() {
        return mNavigationBarInteract.getReaderSetting(mBookId);
    }

    @Override
    public void updateFontFamily(READER_FONT_FAMILY READER_FONT_FAMILY) {
        AppFirebaseAnalytics.getInstance().logFirebaseEvent("reader_change_type_font");
        ReaderSetting setting = getCurrentReaderSetting();
        setting.fontFamily = READER_FONT_FAMILY;
        mNavigationBarInteract.updateReaderSetting(setting);
        // Runs after the save so that the theme is built from the stored setting.
        updateReadiumSettings();
    }

    @Override
    public void updateInterlineSize(READER_INTERLINE_SIZE interlineSize) {
        AppFirebaseAnalytics.getInstance().logFirebaseEvent("reader_change_interline");
        ReaderSetting setting = getCurrentReaderSetting();
        setting.interlineSize = interlineSize;
        mNavigationBarInteract.updateReaderSetting(setting);
        updateReadiumSettings();
    }

    @Override
    public void updateMarginSize(READER_MARGIN_SIZE marginSize) {
        AppFirebaseAnalytics.getInstance().logFirebaseEvent("reader_change_margins");
        ReaderSetting setting = getCurrentReaderSetting();
        setting.marginSize = marginSize;
        mNavigationBarInteract.updateReaderSetting(setting);
        updateReadiumSettings();
    }

    @Override
    public void updateTextSize(READER_TEXT_SIZE textSize) {
        ReaderSetting before = getCurrentReaderSetting();
        // Compares numeric sizes; an equal size is logged as a decrease. For example, going from 2
        // to 2 logs "reader_change_size_font_down".
        if (textSize.getNumVal() > before.textSize.getNumVal()) {
            AppFirebaseAnalytics.getInstance().logFirebaseEvent("reader_change_size_font_up");
        }
        else {
            AppFirebaseAnalytics.getInstance().logFirebaseEvent("reader_change_size_font_down");
        }
        // Same object as before, not a copy, so the field changed after the comparison is the one
        // that gets saved.
        ReaderSetting setting = before;
        setting.textSize = textSize;
        mNavigationBarInteract.updateReaderSetting(setting);
        updateReadiumSettings();
    }

    @Override
    public ReaderSetting getSetting(){
        return getCurrentReaderSetting();
    }

    @Override
    public void updateTheme(READER_THEMES readerThemes) {
        AppFirebaseAnalytics.getInstance().logFirebaseEvent("reader_change_background_color");
        ReaderSetting setting = getCurrentReaderSetting();
        setting.themes = readerThemes;
        mNavigationBarInteract.updateReaderSetting(setting);
        updateReadiumSettings();
    }

    @Override
    public void updateBrightness(int brightness) {
        AppFirebaseAnalytics.getInstance().logFirebaseEvent("reader_change_brightness");
        ReaderSetting setting = getCurrentReaderSetting();
        setting.brightness = brightness;
        // The theme is not rebuilt here; the brightness goes straight to the screen.
        mNavigationBarInteract.updateReaderSetting(setting);

        App.setScreenBrightness(brightness);
    }

    private void updateReadiumSettings() {
        // Reloads the setting instead of taking one as an argument, so every update path applies
        // whatever is stored.
        ReaderTheme theme = new ReaderTheme(getCurrentReaderSetting());
        mContainerReaderView.setTheme(theme);
    }

    public void navigateToProgress(double position) {
        mContainerReaderView.navigateToProgress(position);
    }

    public void loadNavigationContentView() {
        mReaderView.loadNavigationContentView();
    }

    public void loadAnnotantionView() {
        mReaderView.loadAnnotationView();
    }

    @Override
    public void togglePlay() {
        // The player view is fetched from the container on every call and never kept here.
        mContainerReaderView.provideMediaPlayerView().togglePlay();
    }

    @Override
    public void PrevPlayer() {
        mContainerReaderView.provideMediaPlayerView().prevPlayer();
    }

    @Override
    public void NextPlayer() {
        mContainerReaderView.provideMediaPlayerView().nextPlayer();
    }

    @Override
    public void EscPlayer() {
        mContainerReaderView.provideMediaPlayerView().escPlayer();
    }

    @Override
    public void SkipPlayer() {
        mContainerReaderView.provideMediaPlayerView().skipPlayer();
    }

    public void showTTSNavigationView() {
        mContainerReaderView.showTTSReaderView();
    }
}
