package velvitro.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.utils.network.NetworkUtils;

/**
 * Base of the app's activities that follow the connection: refreshConnections when it comes back,
 * notifyNotConnected when it is lost, and
 * notifyUnhandledException before an uncaught exception ends the app.
 */
public abstract class ReaderAppCompatActivity extends AppCompatActivity {

  private final BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      // the state at registration is not a change
      if (!isInitialStickyBroadcast()) notifyConnectionState();
    }
  };

  private static final Thread.UncaughtExceptionHandler DEFAULT_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

  /**
   * The activity in front is the one told of an uncaught exception; the system's handler then runs.
   */
  @Override protected void onResume() {
    super.onResume();
    Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
      notifyUnhandledException();
      if (DEFAULT_HANDLER != null) DEFAULT_HANDLER.uncaughtException(thread, throwable);
    });
  }

  @Override protected void onPause() {
    Thread.setDefaultUncaughtExceptionHandler(DEFAULT_HANDLER);
    super.onPause();
  }

  @Override protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  @Override protected void onDestroy() {
    unregisterReceiver(mConnectivityReceiver);
    super.onDestroy();
  }

  private void notifyConnectionState() {
    if (NetworkUtils.isConnectionAvailable()) {
      refreshConnections();
    } else {
      notifyNotConnected();
    }
  }

  public abstract void refreshConnections();

  protected abstract void notifyNotConnected();

  protected abstract void notifyUnhandledException();
}
