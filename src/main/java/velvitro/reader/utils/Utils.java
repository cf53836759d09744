/*
 * Static helpers that read device and app state through App's context. They cover raw JSON
 * resources, device identity and form factor, the soft keyboard, Base64, files in the book cache,
 * URL checks and time formatting. The class keeps no fields. Read and parse failures on raw
 * resources are rethrown as unchecked IllegalStateException, so callers need no try block.
 */
package velvitro.reader.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import velvitro.reader.App;

/**
 * Static helpers shared by the whole app: device, files, raw resources, dates and encodings.
 */
public class Utils {

  public static JSONArray getJsonArrayFromRawResource(int resource) {
    try {
      return new JSONArray(getStringFromRawResource(resource));
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  public static JSONObject getJsonFromRawResource(int resource) {
    try {
      return new JSONObject(getStringFromRawResource(resource));
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String getStringFromRawResource(int resource) {
    try (InputStream in = App.getContext().getResources().openRawResource(resource)) {
      // The whole resource is read as UTF-8, and try-with-resources closes the stream even when
      // reading fails.
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Wraps a throwable with where it happened, for the crash report.
   */
  public static Throwable buildThrowable(Throwable throwable, Class<?> clazz, String method, String message, int line) {
    // The message joins the class, method, caller text and cause message. A cause with no message
    // adds the word "null", as in "a.B.load: parse failed null". The original throwable is kept as
    // the cause.
    Throwable built = new Throwable(clazz.getName() + "." + method + ": " + message + " " + throwable.getMessage(), throwable);
    // The trace is replaced by one frame built from the arguments, so the report points at the
    // given class, method and line instead of this helper.
    built.setStackTrace(new StackTraceElement[]{new StackTraceElement(clazz.getName(), method, clazz.getSimpleName() + ".java", line)});
    return built;
  }

  public static String getDeviceId() {
    return Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  public static String getDeviceName() {
    // This avoids a doubled brand: a model that already starts with the manufacturer is used
    // alone, and otherwise the two are joined with a space.
    return Build.MODEL.startsWith(Build.MANUFACTURER) ? Build.MODEL : Build.MANUFACTURER + " " + Build.MODEL;
  }

  public static boolean isTablet() {
    // The masked size constants are ordered, so ">= LARGE" matches both large and xlarge screens.
    return (App.getContext().getResources().getConfiguration().screenLayout
        & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  public static void hideKeyboard() {
    Activity activity = App.getAppCompatActivity();
    // With no activity or no focused view there is no window token to hide the keyboard from, so
    // the method returns quietly.
    if (activity == null) return;
    View view = activity.getCurrentFocus();
    if (view != null) {
      ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
          .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  public static String encodeToString(String text) {
    // NO_WRAP keeps the encoded result on a single line with no line breaks.
    return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
  }

  public static String decodeToString(String base64) {
    return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
  }

  public static void deleteRecursive(File fileOrDirectory) {
    FileUtils.deleteQuietly(fileOrDirectory);
  }

  /**
   * Empties a folder, keeping the folder itself.
   */
  public static void cleanContentFolder(File folder) {
    File[] files = folder.listFiles();
    // listFiles returns null when the path is not a readable directory, and in that case nothing
    // is deleted.
    if (files == null) return;
    for (File file : files) deleteRecursive(file);
  }

  public static boolean isUrlValid(String url) {
    return url != null && Patterns.WEB_URL.matcher(url).matches();
  }

  /**
   * The device's offset from UTC, as "+02:00".
   */
  public static String getTimeZoneHour() {
    // getOffset includes daylight saving at the current instant. Sign and size are formatted
    // separately, so -210 minutes becomes "-03:30".
    int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    return String.format(Locale.US, "%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
  }

  /**
   * A duration as hours and minutes, "3h 05m".
   */
  public static String getTimestamp(long timeInMilliSeconds) {
    // Hours are not capped at 24. For example, 93,900,000 ms prints as "26h 05m".
    long hours = TimeUnit.MILLISECONDS.toHours(timeInMilliSeconds);
    long minutes = TimeUnit.MILLISECONDS.toMinutes(timeInMilliSeconds) % 60;
    return String.format(Locale.getDefault(), "%dh %02dm", hours, minutes);
  }

  public static String getStringFromFile(String path) throws IOException {
    return FileUtils.readFileToString(new File(path), StandardCharsets.UTF_8);
  }

  /**
   * The extracted file of the book cache whose path ends with the given one, or null.
   */
  public static File findFileFromCacheBookDirectory(String path) {
    File folder = new File(App.getApplicationLocationCacheBook());
    if (!folder.isDirectory()) return null;
    // Passing null for extensions lists every file, recursively.
    Collection<File> files = FileUtils.listFiles(folder, null, true);
    for (File file : files) {
      // This is a plain string suffix test, so "a.html" also matches ".../data.html". The first
      // file in listing order wins.
      if (file.getAbsolutePath().endsWith(path)) return file;
    }
    return null;
  }

  public static String capitalizeFirstLetter(String text) {
    // Null and "" are returned unchanged. Only the first character is uppercased, using the
    // default locale.
    return text == null || text.isEmpty() ? text : text.substring(0, 1).toUpperCase() + text.substring(1);
  }
}
