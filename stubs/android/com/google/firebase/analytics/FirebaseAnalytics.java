/*
 * Stand-in for Firebase Analytics (Google's analytics service, not rebuilt here): it keeps the user
 * properties and writes each event to the Android log.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseAnalytics {

  private static FirebaseAnalytics instance;
  private final Map<String, String> userProperties = new ConcurrentHashMap<>();

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) instance = new FirebaseAnalytics();
    return instance;
  }

  public void setUserProperty(String name, String value) {
    if (value == null) userProperties.remove(name); else userProperties.put(name, value);
  }

  public void logEvent(String name, Bundle params) {
    Log.i("FirebaseAnalytics", name + (params == null ? "" : " " + params));
  }
}
