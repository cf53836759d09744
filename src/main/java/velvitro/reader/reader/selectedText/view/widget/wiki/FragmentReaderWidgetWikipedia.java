/*
 * Shows Wikipedia text for the selected word as one page of the reader's selected-text widget.
 * Each resume sets the title and button label and turns the translate label off. loadWikiContent
 * joins every section of the response into one string, with the heading in bold followed by its
 * text, and hands it to loadContent. The API URL and the page URL both use the app's default
 * system language as the Wikipedia subdomain. Becoming visible and opening the page are logged as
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

public class FragmentReaderWidgetWikipedia extends FragmentReaderWidget implements WidgetSelectedText.OnWikiResponse {

    public static FragmentReaderWidgetWikipedia getInstance() {
        var fragment =
                new FragmentReaderWidgetWikipedia();
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs only when the page is shown and already attached.
        if (isVisibleToUser && isAdded()) {
            AppFirebaseAnalytics.getInstance().logFirebaseEvent("widget_select_text_view_wikipedia");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.STRING_WIDGET_TITLE_WIKIPEDIA));
        setButtonLabel(getString(R.string.STRING_WIDGET_LABEL_GOTO_WIKIPEDIA));
        enableTranslatelabel(false);
    }

    @Override
    public void loadWikiContent(WikiResponse response) {
        // A null response shows empty content.
        if (response == null) {
            loadContent("");
        } else {
            var builder = new StringBuilder();
            // Each section adds its heading and text in order, for example line "History" with
            // text "Early years" gives "<strong>History</strong>\nEarly years\n". An empty section
            // list yields an empty string.
            for (WikiResponse.Section section : response.getSections()) {
                builder.append("<strong>");
                builder.append(section.getLine());
                builder.append("</strong>");
                builder.append('\n');
                builder.append(section.getText());
                builder.append('\n');
            }
            Log.d(getClass().getName(), "loadWikiContent");
            loadContent(builder.toString());
        }
    }

    @Override
    public String getBaseUrl() {
        return String.format("https://%s.wikipedia.org/api/rest_v1/page/mobile-sections-remaining/", App.sDefSystemLanguage);
    }

    @Override
    public String getGoToUrl() {
        // Logs an event on every call before returning the page URL.
        AppFirebaseAnalytics.getInstance().logFirebaseEvent("widget_select_text_goto_wikipedia");
        return String.format("https://%s.wikipedia.org/wiki/", App.sDefSystemLanguage);
    }
}
