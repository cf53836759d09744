/*
 * Shows one information page. It puts a single InformationWebViewFragment into
 * information_container, then reads the OTK_TYPE from the intent and calls the matching load
 * method on that fragment.
 */
package velvitro.reader.information.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.R;
import velvitro.reader.information.view.intent.InformationIntent;
import velvitro.reader.otk.model.enums.OTK_TYPE;

/**
 * Hosts InformationWebViewFragment and loads the page of the type the intent names.
 */
public class InformationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        InformationWebViewFragment fragment = InformationWebViewFragment.getInstance();
        // commitNow runs the transaction before returning, so the fragment is already added when a
        // load method is called below.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.information_container, fragment)
                .commitNow();
        // InformationIntent stores type.ordinal(), and values() maps it back to the type; an
        // intent without the extra gets the TERMS ordinal and shows terms.
        OTK_TYPE type = OTK_TYPE.values()[getIntent().getIntExtra(InformationIntent.EXTRA_INFORMATION_TYPE, OTK_TYPE.TERMS.ordinal())];
        if (type == OTK_TYPE.PRIVACY) {
            fragment.loadPrivacy();
        } else if (type == OTK_TYPE.REGISTER) {
            fragment.loadRegister();
        } else if (type == OTK_TYPE.FORGOT_PASSWORD) {
            fragment.loadForgotPassword();
        } else if (type == OTK_TYPE.ABOUT) {
            fragment.loadCreateAdobeAccount();
        } else {
            // TERMS, and any type not tested above, ends here.
            fragment.loadTerms();
        }
    }
}
