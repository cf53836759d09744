/*
 * Shows the help screen in the OTK web view base class: the factory tags the fragment with the
 * HELP view type, creation sets the help title, and revealing a hidden instance starts the web
 * load if needed. Before the base class shows the view, a script is run in the page.
 */
package velvitro.reader.help.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import velvitro.reader.R;
import velvitro.reader.otk.model.enums.OTK_TYPE;
import velvitro.reader.otk.view.OtkWebviewFragment;

public class HelpFragment extends OtkWebviewFragment {

    private boolean isFirstLoad = true;

    public static HelpFragment getInstance() {
        HelpFragment helpFragment = new HelpFragment();
        Bundle params = new Bundle(2);
        // The type travels as an enum ordinal, so reordering OTK_TYPE changes the value stored
        // here.
        params.putInt("viewtype_fragment", OTK_TYPE.HELP.ordinal());
        helpFragment.setArguments(params);

        return helpFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleApp = getString(R.string.HELP);
        this.isFirstLoad = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The web load waits until the fragment becomes visible and is skipped once the base class
        // reports the page loaded.
        if (!hidden && !isLoaded()) {
            isFirstLoad = false;
            loadOtkWeb();
        }
    }

    @Override
    public void showOtkView() {
        loadJavaScript("$('button').click()");
        super.showOtkView();
    }
}
