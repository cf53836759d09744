/*
 * Starts MainActivity from the given context with an intent carrying the action_user_logged
 * action.
 */
package velvitro.reader.main.view.intents;

import android.content.Context;
import android.content.Intent;

import velvitro.reader.main.view.MainActivity;

public class UserActivatedIntent {

    private Intent mIntent;
    private Context context;

    public UserActivatedIntent(Context context) {
        this.context = context;
        mIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP closes any activities above an existing MainActivity in the task, so it comes
        // back to the top instead of being stacked again.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.setAction("action_user_logged");
    }

    public void launch() {
        context.startActivity(mIntent);
    }
}
