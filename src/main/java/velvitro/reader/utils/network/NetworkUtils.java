/*
 * Answers connectivity questions from the active network, and reads or writes cookies in the
 * shared WebView CookieManager. getAwselbCookiFromLibrary parses the cookie string that
 * getCookiesFromOtkCatalog returns for the library URL held in AppStates.
 */
package velvitro.reader.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;

import velvitro.reader.App;
import velvitro.reader.utils.AppStates;

/**
 * Connection state and the web views' cookies, which the library's requests carry on.
 */
public class NetworkUtils {

  private static final String AWSELB_COOKIE = "AWSELB";

  private static NetworkInfo activeNetwork() {
    ConnectivityManager manager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    // A missing service and a missing active network both end as null, which the checks below
    // treat as offline.
    return manager == null ? null : manager.getActiveNetworkInfo();
  }

  public static boolean isConnectionAvailable() {
    NetworkInfo info = activeNetwork();
    return info != null && info.isConnected();
  }

  public static boolean isWifiConnectionEnabled() {
    NetworkInfo info = activeNetwork();
    return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
  }

  public static void clearCookiesFromAndroidWebKit() {
    // removeAllCookies runs asynchronously. flush then writes the cookie store to persistent
    // storage.
    CookieManager.getInstance().removeAllCookies(null);
    CookieManager.getInstance().flush();
  }

  /**
   * The cookies the catalogue's web view holds for the library server ("" when none).
   */
  public String getCookiesFromOtkCatalog() {
    // getCookie returns null when nothing is stored for the URL. Mapping that to "" lets the split
    // in the caller run without a null check.
    String cookies = CookieManager.getInstance().getCookie(AppStates.sharedAppStates().getKeyPrefLibraryUrl());
    return cookies == null ? "" : cookies;
  }

  /**
   * The value of the library's load-balancer cookie ("" when none).
   */
  public String getAwselbCookiFromLibrary() {
    for (String cookie : getCookiesFromOtkCatalog().split(";")) {
      // The split stops at the first "=", so a value that contains "=" stays whole. For example,
      // "AWSELB=ab=cd" gives "ab=cd".
      String[] pair = cookie.trim().split("=", 2);
      if (pair.length == 2 && pair[0].equals(AWSELB_COOKIE)) return pair[1];
    }
    return "";
  }

  public void addCookiesToAndroidWebKit(String host, String cookie) {
    CookieManager.getInstance().setCookie(host, cookie);
  }

  public void synCookies() {
    CookieManager.getInstance().flush();
  }
}
