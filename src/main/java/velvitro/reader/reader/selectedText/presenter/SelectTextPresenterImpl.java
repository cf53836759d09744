/*
 * Coordinates the lookups for selected text and hands their results to the reader's selected-text
 * view. The one-argument entry translates into App.sDefSystemLanguage. Only after that translation
 * succeeds does it start the Wikipedia and Wiktionary requests, using the language and word the
 * translation reply reports. If the translation fails, all three panels are told there is no
 * content. The two-argument entry only translates. Every view call comes from the interactor's
 * callbacks, which run on an io thread.
 */
package velvitro.reader.reader.selectedText.presenter;

import velvitro.reader.App;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.selectedText.model.SelectTextInteract;
import velvitro.reader.reader.selectedText.model.SelectTextInteractImpl;
import velvitro.reader.reader.selectedText.model.network.response.TranslateResponse;
import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;

public class SelectTextPresenterImpl {

    private final ContainerReaderView.SelectedTextView mSelectedTextView;
    private final SelectTextInteractImpl mSelectTextInteract;

    public SelectTextPresenterImpl(ContainerReaderView.SelectedTextView mSelectedTextView) {
        this.mSelectedTextView = mSelectedTextView;
        mSelectTextInteract = new SelectTextInteractImpl();
    }


    /**
     * The system default language goes into the interactor's language parameter. The wiki lookups
     * wait for this call's reply.
     */
    public void requestSelectedTextContent(String selectedText) {
        requestTranslation(
                App.sDefSystemLanguage,
                selectedText
        );
    }

    /**
     * Success fills the view's Wikipedia panel and any failure empties it. Nothing is retried.
     */
    private void requestWikiContent(String fromLanguage, String selectedText) {

        mSelectTextInteract
                .requestWikiContent(
                        fromLanguage, selectedText,
                        new SelectTextInteract.OnWikiContentListener() {
                            @Override
                            public void onSuccess(WikiResponse wikiResponse) {
                                mSelectedTextView.loadWikiContent(wikiResponse);
                            }

                            @Override
                            public void onError(String error) {
                                mSelectedTextView.noWikiContent();
                            }
                        }
                );
    }

    /**
     * Mirrors requestWikiContent for Wiktionary and reports to the view's Wiktionary methods.
     */
    private void requestWiktionaryContent(String fromLanguage, String selectedText) {

        mSelectTextInteract
                .requestWiktionaryContent(
                        fromLanguage, selectedText,
                        new SelectTextInteract.OnWikiContentListener() {
                            @Override
                            public void onSuccess(WikiResponse wikiResponse) {
                                mSelectedTextView.loadWiktionaryContent(wikiResponse);
                            }

                            @Override
                            public void onError(String error) {
                                mSelectedTextView.noWiktionaryContent();
                            }
                        }
                );
    }

    /**
     * Translation only: unlike the one-argument overload, success does not start the wiki lookups,
     * and failure clears only the translation panel.
     */
    public void requestSelectedTextContent(String fromLanguage, String selectedText) {
        mSelectTextInteract
                .requestTranslation(
                        fromLanguage, selectedText,
                        new SelectTextInteract.OnTranslationListener() {
                            @Override
                            public void onSuccess(TranslateResponse translateResponse) {
                                mSelectedTextView.loadTranslateContent(translateResponse);
                            }

                            @Override
                            public void onError(String error) {
                                mSelectedTextView.noTranslateAvailable();
                            }
                        });
    }

    private void requestTranslation(String fromLanguage, String selectedText) {
        mSelectTextInteract
                .requestTranslation(
                        fromLanguage, selectedText,
                        new SelectTextInteract.OnTranslationListener() {
                            @Override
                            public void onSuccess(TranslateResponse translateResponse) {
                                mSelectedTextView.loadTranslateContent(translateResponse);
                                // Both lookups start together and run independently, so their
                                // replies may reach the view in either order. They use the
                                // language the service detected and the word it echoed, not the
                                // raw selection.
                                requestWikiContent(translateResponse.getDetectedLanguage(), translateResponse.getWord());
                                requestWiktionaryContent(translateResponse.getDetectedLanguage(), translateResponse.getWord());
                            }

                            @Override
                            public void onError(String error) {
                                // A failed translation gives no detected language, so the wiki
                                // panels are cleared instead of queried.
                                mSelectedTextView.noTranslateAvailable();
                                mSelectedTextView.noWikiContent();
                                mSelectedTextView.noWiktionaryContent();
                            }
                        });
    }
}
