/*
 * Contract the chapter list uses to bind rows and size itself, plus a nested callback that
 * receives playback engine events.
 */
package velvitro.reader.findaway.presenter;

import io.audioengine.mobile.PlaybackEvent;

import velvitro.reader.findaway.presenter.adapter.model.ChaptersViewHolder;

public interface FindawayPresenter {

    void onBindLibraryRowViewAtPosition(ChaptersViewHolder holder, int position);

    int getChapterCount();

    /**
     * Implemented by the presenter and invoked through PlaybackEventObserver for each engine
     * event.
     */
    interface PlaybackEventPresenter {

        void handlePlayEvent(final PlaybackEvent event);
    }
}
