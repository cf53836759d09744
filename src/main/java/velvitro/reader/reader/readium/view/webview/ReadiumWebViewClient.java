/*
 * Controls navigation and resource loading for the reader WebView. Links to hosts outside the
 * cached book location go to an external app. Every intercepted resource request is first handed
 * to the presenter, and the request thread is held until the presenter reports it is done.
 */
package velvitro.reader.reader.readium.view.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import velvitro.reader.App;
import velvitro.reader.reader.readium.presenter.ReadiumPresenterImpl;

public class ReadiumWebViewClient extends WebViewClient {

    private final ReadiumPresenterImpl mReadiumPresenter;

    public ReadiumWebViewClient(ReadiumPresenterImpl readiumPresenter) {
        mReadiumPresenter = readiumPresenter;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Local file URLs have no host, so they always stay in the WebView; a URL with a host
        // stays only if it contains the cached book location. Returning true stops the WebView
        // from loading the external URL itself.
        Uri uri = Uri.parse(url);
        // links outside the cached book are opened by an external app
        if (uri.getHost() != null) {
            if (!url.contains(App.getApplicationLocationCacheBook())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                App.getAppCompatActivity().startActivity(intent);
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
        // On API 21 and later the WebView calls this overload, and since super is not called, the
        // String overload is skipped; older versions use only the String overload, so each request
        // is handled once. Returning null lets the WebView load the resource normally.
        if(Build.VERSION.SDK_INT >= 21) {
            String url = request.getUrl().toString();
            handleRequestResource(url);
        }
        return null;
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        handleRequestResource(url);
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    // blocks until the presenter has finished handling the requested resource
    private void handleRequestResource(String url) {
        Log.d(getClass().getName(), "resource: " + url);
        mReadiumPresenter.handleRequestResource(url);
        while (mReadiumPresenter.isHandleRequestResource()) {
            Log.d(getClass().getName(), "Waiting resource " + url);
            SystemClock.sleep(500);
        }
        Log.d(getClass().getName(), "resource: " + url);
    }
}
