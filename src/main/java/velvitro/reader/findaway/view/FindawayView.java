/*
 * Callbacks the presenter uses to drive the player screen: progress, speed label, chapter panel
 * closing, play/pause icon and the read-position cycle.
 */
package velvitro.reader.findaway.view;

import io.audioengine.mobile.PlaybackEvent;

public interface FindawayView {

    void startReadPoint();

    void updatePlaybackProgress(PlaybackEvent event);

    void setSpeedLabel(String findawaySpeedValue);

    void closeChapterView();

    void updateAudioBookValues(PlaybackEvent event);

    void togglePlayPauseButton(boolean isPlaying);
}
