/*
 * Declares how to read the WebView's selected text through an asynchronous callback and how to
 * apply a reader theme.
 */
package velvitro.reader.reader.readium.view.webview;

import android.webkit.ValueCallback;

import velvitro.reader.reader.readium.view.webview.theme.ReaderTheme;

public interface ReadiumWebviewInterface {

    void getSelectedText(ValueCallback<String> callback);

    interface ReaderStyle {
        void setReadingTheme(ReaderTheme readerTheme);
    }


}
