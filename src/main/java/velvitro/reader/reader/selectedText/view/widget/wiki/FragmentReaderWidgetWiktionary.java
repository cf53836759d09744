/*
 * Shows dictionary text for the selected word from Wiktionary as one page of the reader's
 * selected-text widget. Each resume sets the title and button label and turns the translate label
 * off. loadWikiContent keeps only some sections of the response and joins their text, without
 * headings, for loadContent. The API URL and the page URL both take the app's default system
 * language as the subdomain. Becoming visible and opening the full definition are logged as
 * analytics events.
 */
package velvitro.reader.reader.selectedText.view.widget.wiki;

import android.util.Log;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;
import velvitro.reader.reader.selectedText.view.widget.FragmentReaderWidget;
import velvitro.reader.reader.selectedText.view.widget.WidgetSelectedText;
import velvitro.reader.utils.firebase.AppFirebaseAnalytics;

public class FragmentReaderWidgetWiktionary extends FragmentReaderWidget implements WidgetSelectedText.OnWikiResponse {

    public static FragmentReaderWidgetWiktionary getInstance() {

        var fragment =
                new FragmentReaderWidgetWiktionary();
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs only when shown and attached.
        if (isVisibleToUser && isAdded()) {
            AppFirebaseAnalytics.getInstance().logFirebaseEvent("wiget_select_text_view_wiktionary");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.STRING_WIDGET_TITLE_DICTIONARY));
        setButtonLabel(getString(R.string.STRING_WIDGET_LABEL_FULL_DEFINITION));
        enableTranslatelabel(false);
    }

    @Override
    public void loadWikiContent(WikiResponse response) {
        // A null response shows empty content.
        if (response == null) {
            loadContent("");
        } else {
            var builder = new StringBuilder();
            for (WikiResponse.Section section : response.getSections()) {
                // A section is kept only when it is non-null, its toclevel is "2" and its heading
                // does not contain "Tra", which is case-sensitive. So toclevel "2" with line
                // "Noun" is kept, line "Translations" is dropped, and toclevel "3" is dropped.
                // Each kept section adds its text and a newline, and if none match the content is
                // empty.
                if (section != null && section.getToclevel() != null && !section.getToclevel().isEmpty())
                    if (section.getToclevel().equalsIgnoreCase("2"))
                        if (!section.getLine().contains("Tra")) {
                            builder.append(section.getText());
                            builder.append('\n');
                        }
            }
            Log.d(getClass().getName(), "loadWikiContent");
            loadContent(builder.toString());
        }
    }

    @Override
    public String getBaseUrl() {
        return String.format("https://%s.wiktionary.org/api/rest_v1/page/mobile-sections-remaining/", App.sDefSystemLanguage);
    }

    @Override
    public String getGoToUrl() {
        // Logs an event on every call before returning the page URL.
        AppFirebaseAnalytics.getInstance().logFirebaseEvent("wiget_select_text_goto_wiktionary");
        return String.format("https://%s.wiktionary.org/wiki/", App.sDefSystemLanguage);
    }
}
