/*
 * Runs the translation, Wikipedia and Wiktionary lookups in the background and reports each result
 * to a listener. Each method gets a fresh client from the provider and subscribes on the io
 * scheduler. A successful response goes to onSuccess, and any failure becomes a call to onError.
 */
package velvitro.reader.reader.selectedText.model;

import velvitro.reader.reader.selectedText.model.network.ProviderSelectTextClientsService;

import org.jetbrains.annotations.NotNull;

import rx.schedulers.Schedulers;

public class SelectTextInteractImpl implements SelectTextInteract {

    private final ProviderSelectTextClientsService mProviderSelectTextClientsService;

    public SelectTextInteractImpl() {
        mProviderSelectTextClientsService = new ProviderSelectTextClientsService();
    }

    public void requestWikiContent(String fromLanguage,
                                   String word,
                                   @NotNull OnWikiContentListener onWikiContentListener) {


        // No observeOn follows, so both listener methods run on an io thread. doOnSuccess sits
        // before onErrorReturn, so the null fallback never reaches onSuccess. An exception thrown
        // by onSuccess itself also lands in onErrorReturn and triggers onError.
        mProviderSelectTextClientsService
                .providerClientWikiService()
                .getWikiContent(fromLanguage, word)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(onWikiContentListener::onSuccess)
                .onErrorReturn(t -> {
                    t.printStackTrace();
                    onWikiContentListener.onError(t.getLocalizedMessage());
                    return null;
                })
                .subscribe();
    }

    public void requestWiktionaryContent(String fromLanguage,
                                         String word,
                                         @NotNull OnWikiContentListener onWikiContentListener) {


        // Same pipeline as requestWikiContent, but against the Wiktionary endpoint.
        mProviderSelectTextClientsService
                .providerClientWikiService()
                .getWiktionaryContent(fromLanguage, word)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(onWikiContentListener::onSuccess)
                .onErrorReturn(t -> {
                    t.printStackTrace();
                    onWikiContentListener.onError(t.getLocalizedMessage());
                    return null;
                })
                .subscribe();
    }

    public void requestTranslation(String language,
                                   String word,
                                   @NotNull OnTranslationListener onTranslationListener) {


        mProviderSelectTextClientsService
                .providerClientTranslateService()
                .getTranslation(word, language)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(onTranslationListener::onSuccess)
                .onErrorReturn(t -> {
                    t.printStackTrace();
                    onTranslationListener.onError(t.getLocalizedMessage());
                    return null;
                })
                .subscribe();
    }
}
