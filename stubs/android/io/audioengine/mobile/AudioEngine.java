/*
 * Stand-in for the audiobook SDK (io.audioengine, not served): the entry point. init keeps one engine
 * (later calls only change the session key) holding the download and playback engines; the audiobook
 * API is the app's string resource findaway_api_url.
 */
package io.audioengine.mobile;

import android.content.Context;

import io.audioengine.mobile.config.LogLevel;
import io.audioengine.mobile.persistence.DownloadEngine;
import io.audioengine.mobile.play.PlaybackEngine;

public class AudioEngine {
    private static AudioEngine instance;
    private static String session;
    private final PlaybackEngine playbackEngine;
    private final DownloadEngine downloadEngine;

    private AudioEngine(Context context) {
        int api = context.getResources().getIdentifier("findaway_api_url", "string", context.getPackageName());
        downloadEngine = new DownloadEngine(context.getString(api));
        playbackEngine = new PlaybackEngine();
    }

    public static synchronized void init(Context context, String sessionKey, LogLevel logLevel) {
        if (instance == null) {
            instance = new AudioEngine(context.getApplicationContext());
        }
        session = sessionKey;
    }

    public static void setSession(String sessionKey) {
        session = sessionKey;
    }

    /** The session key sent with every request to the audiobook API. */
    public static String session() {
        return session;
    }

    public static AudioEngine getInstance() throws AudioEngineException {
        if (instance == null) {
            throw new AudioEngineException("AudioEngine.init was not called");
        }
        return instance;
    }

    public boolean initialized() {
        return true;
    }

    public PlaybackEngine getPlaybackEngine() {
        return playbackEngine;
    }

    public DownloadEngine getDownloadEngine() {
        return downloadEngine;
    }
}
