/*
 * Declares the callbacks that receive the outcome of a translation or wiki lookup: onSuccess gets
 * the parsed response and onError gets a message describing the failure.
 */
package velvitro.reader.reader.selectedText.model;

import velvitro.reader.reader.selectedText.model.network.response.TranslateResponse;
import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;

public interface SelectTextInteract {

    interface OnTranslationListener {
        void onSuccess(TranslateResponse translateResponse);

        void onError(String error);
    }

    interface OnWikiContentListener {
        void onSuccess(WikiResponse wikiResponse);

        void onError(String error);
    }
}
