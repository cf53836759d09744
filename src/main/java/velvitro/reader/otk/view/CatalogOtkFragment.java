/*
 * Catalog screen built on the shared web view fragment. The factory stores the catalog type in the
 * arguments, and onCreate sets the title and arms a one-time reload. Each time the fragment
 * becomes visible, it clears the page's search box and, on the first showing only, reloads the
 * page. Once the page is shown, window.open is replaced so that pop-up links navigate inside the
 * same web view.
 */
package velvitro.reader.otk.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import velvitro.reader.R;
import velvitro.reader.otk.model.enums.OTK_TYPE;

public class CatalogOtkFragment extends OtkWebviewFragment {

    private boolean isFirstLoad;

    public static CatalogOtkFragment getInstance()
    {
        CatalogOtkFragment micatalogOtkFragment = new CatalogOtkFragment();
        // The type is stored as its enum ordinal, so reordering the OTK_TYPE constants changes the
        // stored value.
        Bundle bundle = new Bundle(2);
        bundle.putInt("viewtype_fragment", OTK_TYPE.CATALOG.ordinal());
        micatalogOtkFragment.setArguments(bundle);

        return micatalogOtkFragment;
    }

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleApp = getString(R.string.CATALOG);
        // Armed here and consumed on the first visible onHiddenChanged, so each new fragment
        // instance reloads exactly once.
        isFirstLoad = true;
    }

    public void loadOtkResourceInfo(String checkoutId)
    {
        loadViewCatalogInfo(checkoutId);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadJavaScript("$(\"#busquedaTextBox\")[0].value = \"\"");
            if (isFirstLoad) {
                // The flag is cleared before the reload is requested, so later show events only
                // clear the search box.
                isFirstLoad = false;
                loadJavaScript("location.reload()");
            }
        }
    }


    @Override
    public void showOtkView() {
        super.showOtkView();
        // The immediately invoked wrapper receives the original window.open and returns a
        // replacement that sets location.href and returns false, so pop-ups become in-place
        // navigation handled by the web view client.
        String abrirEnLaMismaVentana = "window.open = function (open) { return function(url, name, features) { location.href = url; return false;};}(window.open);";
        loadJavaScript(abrirEnLaMismaVentana);
    }
}
