/*
 * Builds an intent that carries a record id under the key bundler_record_id with a fixed action,
 * and starts it with the stored context when launch is called.
 */
package velvitro.reader.libraryInformationBook.view.intent;

import android.content.Context;
import android.content.Intent;

import velvitro.reader.libraryInformationBook.view.LibraryInformationBookActivity;
import velvitro.reader.main.view.MainActivity;

public class LibraryInformationBookIntent {
    private Context context;
    private Intent mIntent;
    public static String ACTION_LIBRARY_INFORMATION = "velvitro.reader.libraryInformationBook.view.action";

    public LibraryInformationBookIntent(Context context, String recordId, boolean isMainActivity) {
        this.context = context;
        // The boolean picks the target: true routes through MainActivity, false opens
        // LibraryInformationBookActivity directly.
        this.mIntent = new Intent(context, isMainActivity ? MainActivity.class : LibraryInformationBookActivity.class);
        this.mIntent.setAction(ACTION_LIBRARY_INFORMATION);
        this.mIntent.putExtra("bundler_record_id", recordId);
    }

    public void launch() {
        context.startActivity(mIntent);
    }
}
