/*
 * Opens LoginActivity from the given activity and then finishes that activity, so it no longer
 * stays in the back stack under the login screen.
 */
package velvitro.reader.logIn.view.intents;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.logIn.view.LoginActivity;

public class LoginIntent {

    private final Intent mIntent;
    private final AppCompatActivity context;

    public LoginIntent(AppCompatActivity context) {
        this.context = context;
        this.mIntent = new Intent(this.context, LoginActivity.class);
    }

    public void launch() {
        this.context.startActivity(this.mIntent);
        // Finishing right after startActivity removes the caller from the back stack, so Back from
        // the login screen won't return to it.
        this.context.finish();
    }
}
