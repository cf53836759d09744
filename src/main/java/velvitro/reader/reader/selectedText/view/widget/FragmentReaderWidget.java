/*
 * Base class for the look-up pages; subclasses supply the service and browser URL prefixes.
 * Setters write straight into the views and do nothing before onCreateView, except loading state
 * and content, which are kept in fields and drawn by showContent once the view exists. The word of
 * the latest translation is held statically and reused by the browser button and by language
 * changes, which ask the presenter to reload in the chosen language.
 */
package velvitro.reader.reader.selectedText.view.widget;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.List;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.main.view.intents.OpenExternalBrowserIntent;
import velvitro.reader.reader.selectedText.model.network.response.TranslateResponse;
import velvitro.reader.reader.selectedText.presenter.SelectTextPresenterImpl;
import velvitro.reader.reader.selectedText.view.widget.adapter.SelectTargetLanguageAdapter;

/**
 * A page of the selected-text widget: title, loading state, HTML content and a button that opens
 * the source for the word in the browser. Content that arrives before the view exists is kept and
 * shown when it is created.
 */
public abstract class FragmentReaderWidget extends Fragment {

    /** The word of the last translation; the wiki pages look up the same word. */
    private static String sWord = "";

    /**
     * Null until onCreateView; every view write checks it first.
     */
    private View mView;
    private String mContent;
    /**
     * Starts true so a page created before any answer shows the spinner.
     */
    private boolean mLoading = true;
    private TranslateResponse mTranslation;
    private SelectTextPresenterImpl mSelectTextPresenter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_reader_widget, container, false);
        mView.findViewById(R.id.widgetGoTo).setOnClickListener(this::goTo);
        mView.findViewById(R.id.widgetDestLanguage).setOnClickListener(v -> showTargetLanguages());
        showContent();
        return mView;
    }

    public abstract String getBaseUrl();

    public abstract String getGoToUrl();

    public void goTo(View view) {
        // getGoToUrl() is a prefix and the shared word is appended to it directly.
        new OpenExternalBrowserIntent(getGoToUrl() + sWord).launch();
    }

    public void setTitle(String title) {
        setText(R.id.widgetTitle, title);
    }

    public void setButtonLabel(String label) {
        setText(R.id.widgetGoTo, label);
    }

    public void enableTranslatelabel(boolean enable) {
        // Like the other setters, this is ignored when the view does not exist yet.
        if (mView != null) mView.findViewById(R.id.widgetTranslateLabel).setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setOriginLanguage(String language) {
        setText(R.id.widgetOriginLanguage, language);
    }

    public void setDestLanguage(String language) {
        setText(R.id.widgetDestLanguage, language);
    }

    public void setTranslation(TranslateResponse translation) {
        mTranslation = translation;
        // Replaces the static word used by every page, not just this one.
        sWord = translation.getWord();
    }

    public void setSelectTextPresenter(SelectTextPresenterImpl selectTextPresenter) {
        mSelectTextPresenter = selectTextPresenter;
    }

    public void showLoadingView() {
        mLoading = true;
        showContent();
    }

    public void loadContent(String content) {
        mLoading = false;
        // An empty answer shows the no-results message instead; content must not be null.
        mContent = content.isEmpty() ? App.getContext().getString(R.string.STRING_WIDGET_NO_RESULTS) : content;
        showContent();
    }

    public void loadNoConnectionError() {
        mLoading = false;
        mContent = App.getContext().getString(R.string.STRING_WIDGET_NO_CONNECTION);
        showContent();
    }

    private void showContent() {
        // Before the view exists the state is only stored; onCreateView calls this again to draw
        // it.
        if (mView == null) return;
        // While loading, the spinner shows and the text is blank; otherwise the content is parsed
        // as compact HTML, so its tags render as styling.
        mView.findViewById(R.id.widgetLoading).setVisibility(mLoading ? View.VISIBLE : View.GONE);
        ((TextView) mView.findViewById(R.id.widgetContent)).setText(mLoading || mContent == null
                ? "" : Html.fromHtml(mContent, Html.FROM_HTML_MODE_COMPACT));
    }

    private void showTargetLanguages() {
        // Nothing happens until a translation with supported languages and a presenter have both
        // been set.
        if (mTranslation == null || mSelectTextPresenter == null || mTranslation.getLanguagesSupported() == null) return;
        List<TranslateResponse.Languages> languages = Arrays.asList(mTranslation.getLanguagesSupported());
        // The entry matching the current target language, ignoring case, is preselected; with no
        // match the first entry, and with several matches the last.
        int selected = 0;
        for (int i = 0; i < languages.size(); i++)
            if (languages.get(i).getLanguage().equalsIgnoreCase(mTranslation.getTargetLanguage())) selected = i;
        ListPopupWindow popup = new ListPopupWindow(requireContext());
        popup.setAnchorView(mView.findViewById(R.id.widgetDestLanguage));
        popup.setAdapter(new SelectTargetLanguageAdapter(languages, selected));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            // The spinner replaces the old text before the request, and the new answer comes back
            // through the presenter.
            showLoadingView();
            mSelectTextPresenter.requestSelectedTextContent(languages.get(position).getLanguage(), sWord);
        });
        popup.show();
    }

    private void setText(int id, String text) {
        if (mView != null) ((TextView) mView.findViewById(id)).setText(text);
    }
}
