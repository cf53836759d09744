/*
 * Builds the intent that opens NubePlayerActivity for a URL, with an empty title and the
 * NUBEPLAYER type, and records the URL with AppFirebaseCrashlytics as soon as it is built. launch
 * starts it for a result under MainRequest.REQUEST_OPEN_READER_RESULT, so the result returns to
 * the given activity.
 */
package velvitro.reader.nubePlayer.view.intent;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.main.view.request.MainRequest;
import velvitro.reader.nubePlayer.view.NubePlayerActivity;
import velvitro.reader.nubePlayer.view.intent.enums.NUBEREADERPLAYER_TYPE;
import velvitro.reader.utils.firebase.AppFirebaseCrashlytics;

public class NubeReaderIntent {

    final AppCompatActivity context;
    final Intent mIntent;

    public NubeReaderIntent(AppCompatActivity context, String url) {
        this.context = context;
        this.mIntent = new Intent(context, NubePlayerActivity.class);
        mIntent.putExtra("bundle_nubereader_url", url);
        mIntent.putExtra("bundle_nubereader_title", "");
        mIntent.putExtra("bundle_nubereader_type", NUBEREADERPLAYER_TYPE.NUBEPLAYER);
        AppFirebaseCrashlytics.loadNubeReaderKey(url);
    }

    public void launch() {
        context.startActivityForResult(mIntent, MainRequest.REQUEST_OPEN_READER_RESULT);
    }
}
