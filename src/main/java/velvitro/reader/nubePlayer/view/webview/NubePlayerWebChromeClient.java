/*
 * Logs each page title the WebView reports at info level under this class's name, then keeps the
 * default handling.
 */
package velvitro.reader.nubePlayer.view.webview;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class NubePlayerWebChromeClient extends WebChromeClient {

    @Override
    public void onReceivedTitle(WebView view, String title) {
        Log.i(getClass().getName(), "Title: " + title);
        super.onReceivedTitle(view, title);
    }

}
