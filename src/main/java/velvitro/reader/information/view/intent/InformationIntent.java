package velvitro.reader.information.view.intent;

import android.content.Context;
import android.content.Intent;

import velvitro.reader.information.view.InformationActivity;
import velvitro.reader.otk.model.enums.OTK_TYPE;

/**
 * Builds and starts the intent that opens one information page (terms, privacy, about, register,
 * forgot password).
 */
public class InformationIntent {
    public static final String EXTRA_INFORMATION_TYPE = "information_type";
    private final Context context;
    private final Intent mIntent;

    public InformationIntent(Context context, OTK_TYPE type) {
        this.context = context;
        this.mIntent = new Intent(context, InformationActivity.class);
        this.mIntent.putExtra(EXTRA_INFORMATION_TYPE, type.ordinal());
    }

    public void launch() {
        context.startActivity(mIntent);
    }
}
