/*
 * Rx observer that hands each PlaybackEvent to the presenter's handlePlayEvent; completion is
 * ignored and errors are only printed.
 */
package velvitro.reader.findaway.presenter.observers;

import io.audioengine.mobile.PlaybackEvent;

import velvitro.reader.findaway.presenter.FindawayPresenter;

import rx.Observer;

public class PlaybackEventObserver implements Observer<PlaybackEvent> {

    private final FindawayPresenter.PlaybackEventPresenter mPlaybackEventPresenter;

    public PlaybackEventObserver(FindawayPresenter.PlaybackEventPresenter playbackEventPresenter) {
        mPlaybackEventPresenter = playbackEventPresenter;
    }

    @Override public void onCompleted() {
    }

    /**
     * An error ends the Rx stream, and it never reaches the presenter.
     */
    @Override public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override public void onNext(PlaybackEvent playbackEvent) {
        mPlaybackEventPresenter.handlePlayEvent(playbackEvent);
    }
}
