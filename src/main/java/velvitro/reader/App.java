/*
 * Keeps the running Application in a static field at onCreate so any class can reach the context,
 * resources, database and folder paths without being handed a context. Each folder path is the
 * internal files directory, or the cache directory for Request, plus a fixed sub-folder name.
 * createCacheFolders makes all five folders; clearAllDataUser deletes four of them and then
 * recreates all five. The window helpers act on the activity that the lifecycle callbacks report
 * as current, and do nothing when there is none. Methods that read sInstance fail if they are
 * called before onCreate has run.
 */
package velvitro.reader;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.Utils;

/**
 * The application: static access to the context, the current activity, the database and the
 * folders that hold the app's files (full books, the extracted book cache, thumbnails, audios).
 */
public class App extends Application {

  private static App sInstance;
  private static AppActivityLifecycleCallbacks sActivityCallbacks;
  /**
   * Set from the default locale when the class loads, then read again in onCreate, so it holds the
   * system language as it was when the application was created.
   */
  public static String sDefSystemLanguage = Locale.getDefault().getLanguage();

  @Override public void onCreate() {
    super.onCreate();
    sInstance = this;
    sDefSystemLanguage = Locale.getDefault().getLanguage();
    sActivityCallbacks = new AppActivityLifecycleCallbacks();
    // Registering here, before any activity starts, lets the callbacks follow every activity from
    // the first one on.
    registerActivityLifecycleCallbacks(sActivityCallbacks);
  }

  public static Context getContext() {
    return sInstance;
  }

  /**
   * The activity in front, or null when none is alive.
   */
  public static AppCompatActivity getAppCompatActivity() {
    // The null check covers calls made before onCreate has registered the callbacks.
    return sActivityCallbacks == null ? null : sActivityCallbacks.getCurrentActivity();
  }

  public static AppDatabase appDatabaseInstance() {
    return AppDatabase.getInstance(sInstance);
  }

  public static String getStringFromResource(int resource) {
    return sInstance.getString(resource);
  }

  public static boolean getBooleanFromResrouce(int resource) {
    return sInstance.getResources().getBoolean(resource);
  }

  public static String getApplicationLocation() {
    return sInstance.getFilesDir().getAbsolutePath();
  }

  public static String getApplicationLocationFullBook() {
    return getApplicationLocation() + File.separator + "FullBook";
  }

  public static String getApplicationLocationCacheBook() {
    return getApplicationLocation() + File.separator + "CacheBook";
  }

  public static String getApplicationLocationThumbnail() {
    return getApplicationLocation() + File.separator + "Thumbnail";
  }

  public static String getApplicationLocationAudios() {
    return getApplicationLocation() + File.separator + "Audios";
  }

  public static String getApplicationLocationCacheRequest() {
    // Unlike the other folders, this one lives under the cache directory, and clearAllDataUser
    // does not delete it.
    return sInstance.getCacheDir().getAbsolutePath() + File.separator + "Request";
  }

  public static void createCacheFolders() {
    for (String folder : new String[]{getApplicationLocationFullBook(), getApplicationLocationCacheBook(),
        getApplicationLocationThumbnail(), getApplicationLocationAudios(), getApplicationLocationCacheRequest()}) {
      // mkdirs leaves a folder that already exists as it is, so calling this again changes
      // nothing. Its boolean result is ignored, so a folder that could not be created goes
      // unreported.
      new File(folder).mkdirs();
    }
  }

  /**
   * Dates shown to the user, in the library's date format.
   */
  public static SimpleDateFormat getApplicationDateLocation() {
    // Builds a new formatter on every call from the pattern stored in the app parameters at that
    // moment, so a changed pattern applies from the next call on. Callers also never share one
    // SimpleDateFormat instance.
    return new SimpleDateFormat(AppStates.sharedAppStates().getAppParams().dateFormatString, Locale.getDefault());
  }

  public static int getWidth() {
    // Sizes in pixels come from the application resources' display metrics, not from any activity
    // window.
    return displayMetrics().widthPixels;
  }

  public static int getHeight() {
    return displayMetrics().heightPixels;
  }

  private static DisplayMetrics displayMetrics() {
    return sInstance.getResources().getDisplayMetrics();
  }

  public static void setTitleApp(String title) {
    AppCompatActivity activity = getAppCompatActivity();
    if (activity != null) activity.setTitle(title);
  }

  /**
   * Brightness from 0 to 100 for the current activity's window.
   */
  public static void setScreenBrightness(int brightness) {
    Activity activity = getAppCompatActivity();
    if (activity == null) return;
    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
    // Values below 1 are raised to 1 before scaling, so 0 or a negative number gives 0.01 and 50
    // gives 0.5.
    params.screenBrightness = Math.max(brightness, 1) / 100f;
    // The window applies changed attributes only when they are set back through setAttributes.
    activity.getWindow().setAttributes(params);
  }

  public static void hideSystemUI() {
    Activity activity = getAppCompatActivity();
    if (activity == null) return;
    // IMMERSIVE with HIDE_NAVIGATION and FULLSCREEN hides the status and navigation bars until the
    // user swipes from an edge. The LAYOUT flags lay content out as if the bars were already
    // hidden, so the view does not shift when they come and go.
    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_FULLSCREEN);
  }

  /**
   * cancelAll removes every notification this app has posted.
   */
  public static void clearNotification() {
    ((NotificationManager) sInstance.getSystemService(NOTIFICATION_SERVICE)).cancelAll();
  }

  /**
   * Logs the user out of the device: stored state, every table and the downloaded files.
   */
  public static void clearAllDataUser() {
    AppStates.sharedAppStates().clearAllSharePreferences();
    appDatabaseInstance().clearAllDataBases();
    Utils.deleteRecursive(new File(getApplicationLocationFullBook()));
    Utils.deleteRecursive(new File(getApplicationLocationCacheBook()));
    Utils.deleteRecursive(new File(getApplicationLocationThumbnail()));
    Utils.deleteRecursive(new File(getApplicationLocationAudios()));
    clearNotification();
    // Runs last, after the deletions, so code that later writes into these folders finds them
    // present again.
    createCacheFolders();
  }
}
