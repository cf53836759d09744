/*
 * Drives a progress bar from load progress, except on results pages whose URL contains
 * "#fichaResultados". On those pages it runs a script that logs the href of each '.button02'
 * element to the console. onConsoleMessage then picks up messages containing "ninf" and stores
 * that query parameter in checkoutId. The browser console thus carries link data from the page to
 * Java.
 */
package velvitro.reader.otk.view.webview;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class WebOtkChromeClient extends WebChromeClient {
    final ProgressBar mProgressBar;
    /**
     * Template that wraps a script body in an immediately invoked function; %s is filled with
     * String.format.
     */
    final String jsFunction = "javascript:(function(){ %s  })()";

    // From a resultset of url/text extract the url of the selected checkoutID

    final String jsQueryPreviewOnPrestamos = "$.each($('.button02')," +
            "function(index,element){\u2002" +
            "console.log(element.href); " +
            " return element.href; })";

    String checkoutId= "";

    public WebOtkChromeClient(ProgressBar mProgressBar) {
        this.mProgressBar = mProgressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        Log.d(this.getClass().getName(),"onProgressChanged: "+view.getUrl()+" -- "+progress);
        // On results pages the bar is not updated and the script runs on every progress callback,
        // so it can run several times per load.
        if (view.getUrl() != null && view.getUrl().contains("#fichaResultados")) {
           String jsQueryString = String.format(jsFunction,jsQueryPreviewOnPrestamos);
            view.evaluateJavascript(jsQueryString, null);

        } else {
            super.onProgressChanged(view, progress);
            mProgressBar.setProgress(progress);
            // The bar stays visible below 100 and hides only at exactly 100.
            mProgressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
        }

    }

    // ad-hoc method to obtain the selected checkout id.input is velvitro eloquent url
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if(consoleMessage.message().contains("ninf")){
            Uri uri = Uri.parse(consoleMessage.message());

            // For a message ending in "?id=4&ninf=77" this yields checkoutId "77"; if several
            // parameters start with "ninf=", the last one wins.
            String[] split = uri.getQuery().split("&");
            for(String param :split){
                if(param.startsWith("ninf="))
                    checkoutId =param.replace("ninf=","");

            }
        }
        return super.onConsoleMessage(consoleMessage);
    }
}
