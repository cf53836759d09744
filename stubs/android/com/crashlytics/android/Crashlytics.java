/*
 * Stand-in for the Crashlytics crash-reporting SDK (a reporting service, not rebuilt here): it keeps
 * the keys and logs that the app reports and writes them to the Android log.
 */
package com.crashlytics.android;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Crashlytics {

  private static final String TAG = "Crashlytics";
  static final Map<String, Object> keys = new ConcurrentHashMap<>();

  public static void log(int priority, String tag, String msg) {
    Log.println(priority, tag, String.valueOf(msg));
  }

  public static void logException(Throwable throwable) {
    Log.e(TAG, "logged exception", throwable);
  }

  public static void setUserIdentifier(String identifier) {
    setString("user_identifier", identifier);
  }

  public static void setUserName(String name) {
    setString("user_name", name);
  }

  public static void setString(String key, String value) {
    keys.put(key, String.valueOf(value));
  }

  public static void setBool(String key, boolean value) {
    keys.put(key, value);
  }

  public static void setInt(String key, int value) {
    keys.put(key, value);
  }
}
