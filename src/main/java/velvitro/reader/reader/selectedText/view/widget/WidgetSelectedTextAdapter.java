/*
 * Feeds a three-page pager with Wiktionary, Wikipedia and translation fragments and forwards
 * results and state changes to them. The fragments are obtained once in the constructor and kept
 * in fields. The page getItem hands the pager is therefore the same object the load methods
 * update. Loading and no-connection states go to every page at once, while only the translation
 * page is given the presenter.
 */
package velvitro.reader.reader.selectedText.view.widget;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import velvitro.reader.reader.selectedText.model.network.response.TranslateResponse;
import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;
import velvitro.reader.reader.selectedText.presenter.SelectTextPresenterImpl;
import velvitro.reader.reader.selectedText.view.widget.translate.FragmentReaderWidgetTranslate;
import velvitro.reader.reader.selectedText.view.widget.wiki.FragmentReaderWidgetWikipedia;
import velvitro.reader.reader.selectedText.view.widget.wiki.FragmentReaderWidgetWiktionary;

public class WidgetSelectedTextAdapter extends FragmentPagerAdapter {

    final FragmentManager fragmentManager;
    final FragmentReaderWidgetWiktionary mFragmentReaderWiktionary;
    final FragmentReaderWidgetWikipedia mFragmentReaderWikipedia;
    final FragmentReaderWidgetTranslate mFragmentReaderTraslate;


    public WidgetSelectedTextAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;

        mFragmentReaderWiktionary = FragmentReaderWidgetWiktionary.getInstance();
        mFragmentReaderWikipedia = FragmentReaderWidgetWikipedia.getInstance();
        mFragmentReaderTraslate = FragmentReaderWidgetTranslate.getInstance();
    }

    /**
     * Returning POSITION_NONE makes the pager destroy and re-create every page on
     * notifyDataSetChanged, instead of keeping any in place.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int i) {
        // Positions fix the tab order: 0 is Wiktionary, 1 is Wikipedia and 2 is translation. Any
        // other index returns null, so getCount must stay in step with these cases.
        switch (i) {
            case 0:
                return mFragmentReaderWiktionary;
            case 1:
                return mFragmentReaderWikipedia;
            case 2:
                return mFragmentReaderTraslate;
            default:
                return null;
        }
    }


    @Override
    public int getCount() {
        return 3;
    }

    /**
     * Wiktionary and Wikipedia take the same WikiResponse type, so the method chosen, not the
     * data, decides which page shows it.
     */
    public void loadWiktionaryContent(WikiResponse wikiResponse) {
        mFragmentReaderWiktionary.loadWikiContent(wikiResponse);
    }

    public void loadWikipediaContent(WikiResponse wikiResponse) {
        mFragmentReaderWikipedia.loadWikiContent(wikiResponse);
    }

    public void loadTranslateContent(TranslateResponse loadTranslateContent) {
        mFragmentReaderTraslate.loadTranslate(loadTranslateContent);
    }


    public void setSelectedTextPresenter(SelectTextPresenterImpl mSelectTextPresenter) {
        mFragmentReaderTraslate.setSelectTextPresenter(mSelectTextPresenter);
    }

    public void loadLoadingViews() {
        mFragmentReaderTraslate.showLoadingView();
        mFragmentReaderWikipedia.showLoadingView();
        mFragmentReaderWiktionary.showLoadingView();
    }

    public void loadNoConnetionError() {
        mFragmentReaderTraslate.loadNoConnectionError();
        mFragmentReaderWikipedia.loadNoConnectionError();
        mFragmentReaderWiktionary.loadNoConnectionError();
    }
}
