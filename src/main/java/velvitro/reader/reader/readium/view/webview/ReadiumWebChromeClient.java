/*
 * Logs JavaScript confirm and prompt dialogs and console output from the reader page, then leaves
 * each one to WebChromeClient's default handling.
 */
package velvitro.reader.reader.readium.view.webview;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ReadiumWebChromeClient extends WebChromeClient {

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        Log.i(getClass().getName(), "onJsConfirm " + url + " ; " + message + " ; " + result);
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Log.i(getClass().getName(), "onJsPrompt "+ url + " ; " + message + " ; " + result);
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * Only the message text is logged; the source and line number carried by the console message
     * are dropped.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.i(getClass().getName(), "ConsoleMessage " + consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }
}
