/*
 * Shows a translation of selected text as one page of the reader's selected-text widget, building
 * on the shared widget base. Each resume sets the page title and button label and turns the
 * translate label on. When loadTranslate gets a response, it stores it, sets the source and target
 * languages and passes a small HTML fragment to loadContent. Becoming visible and opening the
 * external page are logged as analytics events. Both URLs take the app's default system language
 * as the target.
 */
package velvitro.reader.reader.selectedText.view.widget.translate;

import android.view.View;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.reader.selectedText.model.network.response.TranslateResponse;
import velvitro.reader.reader.selectedText.view.widget.FragmentReaderWidget;
import velvitro.reader.reader.selectedText.view.widget.WidgetSelectedText;
import velvitro.reader.utils.firebase.AppFirebaseAnalytics;

public class FragmentReaderWidgetTranslate extends FragmentReaderWidget implements WidgetSelectedText.OnTranslateResponse {

    /**
     * Returns a new fragment with no arguments on every call.
     */
    public static FragmentReaderWidgetTranslate getInstance() {

        var fragment =
                new FragmentReaderWidgetTranslate();
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isAdded check keeps a visibility change that arrives while the fragment is detached
        // from logging an event.
        if (isVisibleToUser && isAdded()) {
            AppFirebaseAnalytics.getInstance().logFirebaseEvent("widget_select_text_view_translate");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.STRING_WIDGET_TITLE_TRASLATE));
        setButtonLabel(getString(R.string.STRING_WIDGET_LABEL_GOTO_TRASLATE));
        enableTranslatelabel(true);
    }

    @Override
    public void loadTranslate(TranslateResponse response) {
        // A null response clears the content with an empty string and leaves the stored
        // translation and languages as they were.
        if (response == null) {
            loadContent("");
        } else {
            AppFirebaseAnalytics.getInstance().logFirebaseEvent("widget_select_text_translate_word", 1);
            setTranslation(response);

            // For word "casa", translation "house" and target "en", the content becomes
            // "<h3>casa</h3>\n<ul><li>house (en)</li></ul>".
            var translations = "<h3>" + response.getWord() + "</h3>\n<ul>";
            setOriginLanguage(response.getDetectedLanguage());
            setDestLanguage(response.getTargetLanguage());
            translations += "<li>" + response.getTranslatedText() + " (" + response.getTargetLanguage() + ")</li>";
            loadContent(translations + "</ul>");
        }
    }

    @Override
    public void goTo(View view) {
        // Adds nothing to the base behavior and only delegates.
        super.goTo(view);
    }

    @Override
    public String getBaseUrl() {
        return String.format("https://translate.google.com/#auto/%s", App.sDefSystemLanguage);
    }

    @Override
    public String getGoToUrl() {
        // An event is logged each time the URL is asked for, not only when a page actually opens.
        AppFirebaseAnalytics.getInstance().logFirebaseEvent("widget_select_text_goto_translate");
        return String.format("https://translate.google.com/#auto/%s/", App.sDefSystemLanguage);
    }
}
