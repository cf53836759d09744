/*
 * Builds an ACTION_VIEW intent for a URL and starts it through App.getContext(); the new-task flag
 * lets it start from a context outside any activity task.
 */
package velvitro.reader.main.view.intents;

import android.content.Intent;
import android.net.Uri;

import velvitro.reader.App;

/**
 * Opens a link in the device's browser.
 */
public class OpenExternalBrowserIntent {
    private Intent mIntent;

    public OpenExternalBrowserIntent(String url) {
        this.mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        this.mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public void launch() {
        App.getContext().startActivity(mIntent);
    }
}
