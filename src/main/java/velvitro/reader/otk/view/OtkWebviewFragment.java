/*
 * Shows one library web page in an OtkWebview, with swipe-to-refresh, a loading overlay, and
 * separate connection and maintenance error views, of which at most one is visible. The page comes
 * from mOriginalUrl once that is set, and otherwise from the OTK_TYPE stored in the arguments
 * under "viewtype_fragment". WebViewOtkClient is given this fragment, whose OtkWebviewView methods
 * switch the overlays. MainActivity drives it through loadOtkWeb, reload and loadViewCatalogInfo,
 * and methods that may run before onViewCreated check the WebView for null.
 */
package velvitro.reader.otk.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.main.view.MainView;
import velvitro.reader.otk.model.enums.OTK_TYPE;
import velvitro.reader.otk.view.webview.OtkWebview;
import velvitro.reader.otk.view.webview.WebOtkChromeClient;
import velvitro.reader.otk.view.webview.WebViewOtkClient;
import velvitro.reader.utils.AppStates;

public class OtkWebviewFragment extends Fragment implements OtkWebviewView {

    /**
     * Title put in the app bar each time the fragment is shown again; it stays empty unless
     * changed.
     */
    protected String mTitleApp = "";
    private OtkWebview mWebView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mLoadingView;
    private View mErrorConnectionView;
    private View mMaintenanceView;
    /**
     * Last URL asked for through loadUrl. Once set, it replaces the type's URL in loadOtkWeb, and
     * navigateToOriginalUrl returns to it.
     */
    private String mOriginalUrl;
    /**
     * Set by showOtkView the first time a page is shown, and never cleared.
     */
    private boolean isLoaded = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_otk_webview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView = view.findViewById(R.id.otk_webview);
        mSwipeRefreshLayout = view.findViewById(R.id.otk_swipe_refresh);
        mLoadingView = view.findViewById(R.id.otk_loading_view);
        mErrorConnectionView = view.findViewById(R.id.otk_error_connection_view);
        mMaintenanceView = view.findViewById(R.id.otk_maintenance_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewOtkClient(this, mLoadingView));
        mWebView.setWebChromeClient(new WebOtkChromeClient(view.findViewById(R.id.otk_progress_bar)));
        // The web view calls this action to go back to the page first asked for.
        mWebView.setOriginalUrlAction(this::navigateToOriginalUrl);
        // The swipe spinner stops at once; progress then shows through the loading view that
        // reload turns on.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mSwipeRefreshLayout.setRefreshing(false);
            reload();
        });
        view.findViewById(R.id.otk_error_connection_retry).setOnClickListener(v -> reload());
        view.findViewById(R.id.otk_maintenance_retry).setOnClickListener(v -> reload());
        // Loading here means a URL given to loadUrl before the view existed is loaded now.
        loadOtkWeb();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This fires only when the hidden state changes, so a newly added fragment never sets its
        // title here.
        if (!hidden)
            App.setTitleApp(mTitleApp);
    }

    public void loadUrl(String url) {
        // The URL is kept even without a view, so the loadOtkWeb call in onViewCreated loads it
        // later.
        mOriginalUrl = url;
        if (mWebView != null) {
            showOtkViewLoading();
            mWebView.loadUrl(url);
        }
    }

    public void loadJavaScript(String javaScript) {
        if (mWebView != null)
            mWebView.evaluateJavascript(javaScript, null);
    }

    public void disableSwipeRefresh() {
        mSwipeRefreshLayout.setEnabled(false);
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void loadOtkWeb() {
        // For example, a CATALOG fragment with no URL loaded yet uses the catalog URL from
        // AppStates. A type without a URL here, or missing arguments, gives an empty string, and
        // nothing loads.
        String url = mOriginalUrl != null ? mOriginalUrl : getOtkUrl();
        if (!url.isEmpty())
            loadUrl(url);
    }

    public void loadViewCatalogInfo(String id) {
        loadUrl(AppStates.sharedAppStates().getCatalogInfoUrl(id));
    }

    public void reload() {
        if (mWebView == null)
            return;
        // When the WebView has no page yet, getUrl is null and a reload would have nothing to
        // repeat, so the start page is loaded instead.
        if (mWebView.getUrl() == null) {
            loadOtkWeb();
        } else {
            showOtkViewLoading();
            mWebView.reload();
        }
    }

    public void navigateToOriginalUrl() {
        // This loads without turning on the loading overlay, unlike loadUrl.
        if (mOriginalUrl != null)
            mWebView.loadUrl(mOriginalUrl);
    }

    private String getOtkUrl() {
        OTK_TYPE type = getOtkType();
        if (type == OTK_TYPE.CATALOG)
            return AppStates.sharedAppStates().getCatalogUrl();
        if (type == OTK_TYPE.HOLDS)
            return AppStates.sharedAppStates().getHoldsUrl();
        if (type == OTK_TYPE.HELP)
            return AppStates.sharedAppStates().getAppParams().getUrlHelp();
        return "";
    }

    @Override
    public void notifyIsLoanView() {
        // Only a host activity that implements MainView is told; in any other host these calls do
        // nothing.
        if (getActivity() instanceof MainView)
            ((MainView) getActivity()).loadLibraryView();
    }

    @Override
    public void notifyIsHoldView() {
        if (getActivity() instanceof MainView)
            ((MainView) getActivity()).loadHoldView();
    }

    @Override
    public void showOtkViewLoading() {
        // The WebView itself is not hidden here; it keeps its visibility until showOtkView or an
        // error view changes it.
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorConnectionView.setVisibility(View.GONE);
        mMaintenanceView.setVisibility(View.GONE);
    }

    @Override
    public void showOtkView() {
        isLoaded = true;
        mLoadingView.setVisibility(View.GONE);
        mErrorConnectionView.setVisibility(View.GONE);
        mMaintenanceView.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean canGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    @Override
    public void goBack() {
        mWebView.goBack();
    }

    @Override
    public OTK_TYPE getOtkType() {
        // The stored int is used as an ordinal and must be a valid index: 6 gives CATALOG, and any
        // value outside 0 to 8 throws.
        if (getArguments() == null || !getArguments().containsKey("viewtype_fragment"))
            return null;
        return OTK_TYPE.values()[getArguments().getInt("viewtype_fragment")];
    }

    @Override
    public String getOriginalUrl() {
        return mOriginalUrl;
    }

    @Override
    public void showErrorConnectionView() {
        showErrorView(mErrorConnectionView);
    }

    @Override
    public void showMaintenanceErrorView() {
        showErrorView(mMaintenanceView);
    }

    private void showErrorView(View errorView) {
        // Skipped before the view exists, while the overlay fields are still null.
        if (mWebView == null)
            return;
        mLoadingView.setVisibility(View.GONE);
        mWebView.setVisibility(View.GONE);
        // Exactly one of the two error views becomes visible, the one passed in.
        mErrorConnectionView.setVisibility(errorView == mErrorConnectionView ? View.VISIBLE : View.GONE);
        mMaintenanceView.setVisibility(errorView == mMaintenanceView ? View.VISIBLE : View.GONE);
    }
}
