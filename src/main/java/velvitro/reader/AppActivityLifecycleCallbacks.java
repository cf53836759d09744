/*
 * Tracks live activities in the order they were created or resumed, so the most recent one can be
 * fetched, and recreates a resumed activity when the app language changed since it last saved
 * state. Saving state writes the current language code into the activity's intent. Resuming
 * compares that stored code with the current one and, if they differ, updates it and calls
 * recreate.
 */
package velvitro.reader;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import velvitro.reader.utils.AppStates;

public class AppActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

  /**
   * Kept in order so the last element is the most recently created or resumed AppCompatActivity;
   * plain Activity instances are never added.
   */
  private ArrayList<AppCompatActivity> mAppCompatActivityList;
  private static String BUNDLE_ACTIVITY_LANGUAGE = "bundle_activity_language";

  public AppActivityLifecycleCallbacks() {
    this.mAppCompatActivityList = new ArrayList<>();
  }

  @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    Log.d(getClass().getName(), "onActivityCreated " + activity.getLocalClassName());
    if (activity instanceof AppCompatActivity) mAppCompatActivityList.add((AppCompatActivity) activity);
  }

  @Override public void onActivityStarted(Activity activity) {
    Log.d(getClass().getName(), "onActivityStarted " + activity.getLocalClassName());
  }

  @Override public void onActivityResumed(Activity activity) {
    Log.d(getClass().getName(), "onActivityResumed " + activity.getLocalClassName());
    // Moving the activity to the end keeps the list ordered by last resume; remove succeeds only
    // for activities added in onActivityCreated, so the cast only ever sees an AppCompatActivity.
    if (mAppCompatActivityList.remove(activity)) mAppCompatActivityList.add((AppCompatActivity) activity);
    if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
      String languageCode = activity.getIntent().getExtras().getString(BUNDLE_ACTIVITY_LANGUAGE);
      // Example: state was saved with "es" and the user then switched to "en"; on resume "es"
      // differs from "en" ignoring case, so the extra becomes "en" and the activity is recreated.
      // Missing or empty codes are skipped.
      if (languageCode != null
          && !languageCode.isEmpty()
          && !languageCode.equalsIgnoreCase(AppStates.sharedAppStates().getLanguageCode())) {
        // Storing the new code before recreating means a later resume under the same language
        // finds a match and does nothing.
        activity.getIntent().putExtra(BUNDLE_ACTIVITY_LANGUAGE, AppStates.sharedAppStates().getLanguageCode());
        reCreateActivity(activity);
      }
    }
  }

  @Override public void onActivityPaused(Activity activity) {
    Log.d(getClass().getName(), "onActivityPaused " + activity.getLocalClassName());
  }

  @Override public void onActivityStopped(Activity activity) {
    Log.d(getClass().getName(), "onActivityStopped " + activity.getLocalClassName());
  }

  @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    Log.d(getClass().getName(), "onActivitySaveInstanceState " + activity.getLocalClassName());
    // This stored code is the value onActivityResumed later compares against.
    activity.getIntent().putExtra(BUNDLE_ACTIVITY_LANGUAGE, AppStates.sharedAppStates().getLanguageCode());
  }

  @Override public void onActivityDestroyed(Activity activity) {
    Log.d(getClass().getName(), "onActivityDestroyed " + activity.getLocalClassName());
    mAppCompatActivityList.remove(activity);
  }

  //EXTRA METHODS

  /**
   * The last created or resumed activity that is still alive.
   */
  public AppCompatActivity getCurrentActivity() {
    // Null when no tracked activity is alive.
    return mAppCompatActivityList.isEmpty() ? null : mAppCompatActivityList.get(mAppCompatActivityList.size() - 1);
  }

  private void reCreateActivity(Activity activity) {
    Log.d(getClass().getName(), "reCreateActivity " + activity.getLocalClassName());
    activity.recreate();
  }
}
