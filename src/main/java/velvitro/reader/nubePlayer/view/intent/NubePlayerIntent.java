/*
 * Builds the intent that opens NubePlayerActivity with the URL, title and player type as extras.
 * launch then starts it for a result under REQUEST_OPEN_NUBEPLAYER_RESULT, so the calling activity
 * receives the outcome.
 */
package velvitro.reader.nubePlayer.view.intent;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.main.view.request.MainRequest;
import velvitro.reader.nubePlayer.view.NubePlayerActivity;
import velvitro.reader.nubePlayer.view.intent.enums.NUBEREADERPLAYER_TYPE;

public class NubePlayerIntent {

    final AppCompatActivity context;
    final Intent mIntent;

    public NubePlayerIntent(AppCompatActivity context, Loan currentLoan,
                            String url) {

        this.context = context;
        this.mIntent = new Intent(context, NubePlayerActivity.class);
        mIntent.putExtra("bundle_nubereader_url", url);
        mIntent.putExtra("bundle_nubereader_title", currentLoan.getBook().getBookInfo().getTitle());
        // Loans whose format is SCORM open as NUBECOURSE; every other loan opens as NUBEPLAYER.
        mIntent.putExtra("bundle_nubereader_type", currentLoan.getBookInfoFormat().isScorm() ? NUBEREADERPLAYER_TYPE.NUBECOURSE : NUBEREADERPLAYER_TYPE.NUBEPLAYER);
    }

    public NubePlayerIntent(AppCompatActivity context, String title, String url) {

        this.context = context;
        this.mIntent = new Intent(context, NubePlayerActivity.class);
        mIntent.putExtra("bundle_nubereader_url", url);
        mIntent.putExtra("bundle_nubereader_title", title);
        // Without a loan there is no format to check, so the type is always NUBEPLAYER.
        mIntent.putExtra("bundle_nubereader_type", NUBEREADERPLAYER_TYPE.NUBEPLAYER);
    }



    public void launch() {
        context.startActivityForResult(mIntent, MainRequest.REQUEST_OPEN_NUBEPLAYER_RESULT);
    }
}
