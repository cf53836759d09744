/*
 * Callback contracts for widget pages that show a translation or wiki reply, plus navigation and
 * base-URL accessors for the widget.
 */
package velvitro.reader.reader.selectedText.view.widget;

import velvitro.reader.reader.selectedText.model.network.response.TranslateResponse;
import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;

public interface WidgetSelectedText {

    interface OnTranslateResponse {
        void loadTranslate(TranslateResponse translateResponse);
    }

    interface OnWikiResponse {
        void loadWikiContent(WikiResponse wikiResponse);
    }

    void goTo();
    String getBaseUrl();
}
