/*
 * Builds a plain-text share intent for a catalog record and opens the system chooser for it
 * through the app's current activity.
 */
package velvitro.reader.main.view.intents;

import android.content.Intent;

import velvitro.reader.App;
import velvitro.reader.utils.AppStates;

public class ShareRecordIntent {

    final Intent sharingIntent;

    public ShareRecordIntent(String title, String shortId) {
        // The shared link is the stored library URL plus the record path, so a short id of abc
        // yields that URL followed by /opac/?id=abc.
        String shareBody = AppStates.sharedAppStates().getKeyPrefLibraryUrl() + "/opac/?id=" + shortId;
        sharingIntent  = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
    }

    public void launch() {
        App.getAppCompatActivity().startActivity(Intent.createChooser(sharingIntent, "Sharing Option"));
    }
}
