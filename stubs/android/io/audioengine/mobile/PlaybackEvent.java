/* Stand-in for the audiobook SDK (io.audioengine, not served): an event of the playback engine. */
package io.audioengine.mobile;

public class PlaybackEvent {
    public static final String PLAYBACK_PREPARING = "PLAYBACK_PREPARING";
    public static final String PLAYBACK_STARTED = "PLAYBACK_STARTED";
    public static final String PLAYBACK_PAUSED = "PLAYBACK_PAUSED";
    public static final String PLAYBACK_STOPPED = "PLAYBACK_STOPPED";
    public static final String PLAYBACK_PROGRESS_UPDATE = "PLAYBACK_PROGRESS_UPDATE";
    public static final String PLAYBACK_ENDED = "PLAYBACK_ENDED";
    public static final String SEEK_COMPLETE = "SEEK_COMPLETE";

    public String code;
    public Content content;
    public Chapter chapter;
    public long duration;
    public long position;
    public int bufferedPercentage;

    public PlaybackEvent(String code, Content content, Chapter chapter, long duration, long position) {
        this.code = code;
        this.content = content;
        this.chapter = chapter;
        this.duration = duration;
        this.position = position;
        this.bufferedPercentage = 100;
    }
}
