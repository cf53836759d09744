/*
 * A WebView that holds one replaceable callback; goToOriginalUrl delegates entirely to it and
 * loads nothing itself.
 */
package velvitro.reader.otk.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class OtkWebview extends WebView {

    private Runnable mOriginalUrlAction;

    public OtkWebview(Context context) {
        super(context);
    }

    public OtkWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOriginalUrlAction(Runnable originalUrlAction) {
        mOriginalUrlAction = originalUrlAction;
    }

    public void goToOriginalUrl() {
        // Without a callback set, the call does nothing.
        if (mOriginalUrlAction != null)
            mOriginalUrlAction.run();
    }
}
