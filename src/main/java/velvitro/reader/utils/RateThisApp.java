package velvitro.reader.utils;

import android.content.Context;

import velvitro.reader.App;

/**
 * Counts the events after which the user may be asked to rate the app.
 */
public class RateThisApp {

    public enum RateEvent {
        DOWNLOAD_EVENT,
        READING_EVENT
    }

    private static final String PREFS = "rate_this_app";

    public static void sendRateEvent(RateEvent event) {
        android.content.SharedPreferences prefs = App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(event.name(), prefs.getInt(event.name(), 0) + 1).apply();
    }
}
