/*
 * Opens the library's SSO page in an external viewer, with a callback value from resources
 * appended as a query parameter. The intent is built once in the constructor, and launch starts
 * it.
 */
package velvitro.reader.logIn.view.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import velvitro.reader.R;
import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.utils.Utils;

import org.jetbrains.annotations.NotNull;

public class LoginSIRIntent {
    private Intent mIntent;
    private Context mContext;

    public LoginSIRIntent(@NotNull Context context, ClientLibrary sessionLibrary) {
        this.mContext = context;
        // The callback resource string is passed through Utils.encodeToString before it is
        // appended after "?callback=" to sessionLibrary.sso.url.
        this.mIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(sessionLibrary.sso.url + "?callback=" + Utils.encodeToString(mContext.getResources().getString(R.string.callback))));
        // NEW_TASK lets startActivity work from a non-activity Context, such as the application
        // context.
        this.mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public void launch() {
        mContext.startActivity(this.mIntent);
    }
}
