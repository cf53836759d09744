/*
 * Shows one web page in a WebView, using the URL and title from the extras that NubeReaderIntent
 * puts in its intent. JavaScript, DOM storage and media playback without a tap are switched on.
 * Back walks the WebView's history before leaving, and the up arrow finishes the activity at once.
 */
package velvitro.reader.nubePlayer.view;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.R;
import velvitro.reader.nubePlayer.view.webview.NubePlayerWebChromeClient;

public class NubePlayerActivity extends AppCompatActivity implements NubePlayerView {

    private WebView mWebView;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nube_player);
        mUrl = getIntent().getStringExtra("bundle_nubereader_url");
        setSupportActionBar(findViewById(R.id.nube_player_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // NubeReaderIntent passes an empty title, so its launches show no text in the bar.
        setTitle(getIntent().getStringExtra("bundle_nubereader_title"));
        mWebView = findViewById(R.id.nube_player_webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new NubePlayerWebChromeClient());
        loadLoanReadium();
    }

    @Override
    public void loadLoanReadium() {
        mWebView.loadUrl(mUrl);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView frees its page and playback when the activity goes away.
        mWebView.destroy();
        super.onDestroy();
    }
}
