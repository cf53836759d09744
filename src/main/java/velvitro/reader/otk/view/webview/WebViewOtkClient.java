/*
 * Decides, for each navigation in the library pages, whether to stay in the web view, hand the URL
 * to the in-app reader, player or downloader, or open an external browser. It also turns lost
 * connection, maintenance URLs and main-frame load errors into error screens. A load error made
 * while online only records the failing host, and the next call to handleErrorsLayoutsViews turns
 * that into the maintenance view. Allowed hosts are built lazily from resources and app
 * parameters, and a bouncer link's target host is remembered so that the bounced page also counts
 * as a library page.
 */
package velvitro.reader.otk.view.webview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.main.view.intents.OpenExternalBrowserIntent;
import velvitro.reader.nubePlayer.view.intent.NubePlayerIntent;
import velvitro.reader.nubePlayer.view.intent.NubeReaderIntent;
import velvitro.reader.otk.model.enums.OTK_TYPE;
import velvitro.reader.otk.view.OtkWebviewView;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.firebase.AppFirebaseCrashlytics;
import velvitro.reader.utils.network.NetworkUtils;

public class WebViewOtkClient extends WebViewClient {
	
	private final OtkWebviewView mOtkWebviewView;
	private final View viewProgress;
	/**
	 * Substrings; any URL containing one of them is treated as a maintenance page.
	 */
	private final String[] mUrlMaintenance;
	/**
	 * Fragment tags, compared with everything from the first '#' in a URL, that mark the loans
	 * page.
	 */
	private final String[] mOtkTagsLoans;
	private final String[] mOtkTagHolds;
	/**
	 * Null until getAvailableUrls first runs; after that it holds the allowed host names.
	 */
	private List<String> mAvailableUrls = null;

	/**
	 * True while the current page is an EPUB streaming URL, so the next page start can send
	 * 'pagehide' to it.
	 */
	private boolean isStreamingEpub = false;

	private boolean isErrorRequest = false;
	private boolean isFirstloading= true;
	/**
	 * Host of the last main-frame failure seen while online; an empty string means no failure is
	 * pending.
	 */
	private String hasReceivedErrorHost= "";
	public static final String URL_TYPE_NUBEREADER = "TIPO_STREAMING";
	public static final String URL_TYPE_VIDEO = "TIPO_VIDEO";
	public static String URL_TYPE_EBOOK ="TIPO_EBOOK";
	public static String URL_TYPE_AUDIO="TIPO_AUDIO";
	public static String URL_TYPE_FINDAWAY="TIPO_FINDAWAY";

	/**
	 * Set on page start and cleared on finish, so showOtkView runs once per started load and not
	 * for extra finish callbacks.
	 */
	private boolean isPageStarted=false;

	/**
	 * Host taken from a bouncer link's "url=" parameter; URLs on this host are treated as library
	 * URLs.
	 */
	private String bouncerHost="";

	public WebViewOtkClient(OtkWebviewView _mOtkWebviewView, View _viewProgress) {
		mOtkWebviewView = _mOtkWebviewView;
		viewProgress = _viewProgress;
		mUrlMaintenance = App.getContext().getResources().getStringArray(R.array.url_maintenance_otk);
		mOtkTagsLoans = App.getContext().getResources().getStringArray(R.array.otk_url_tag_loans);
		mOtkTagHolds = App.getContext().getResources().getStringArray(R.array.otk_url_tag_holds);
	}

	private void initializeAvailableUrls() {
		Resources resources = App.getContext().getResources();
		List<String> availableUrls = Arrays.asList(resources.getStringArray(R.array.available_urls));
		mAvailableUrls = new ArrayList<>(availableUrls);

		// If any app URL fails to parse, the hosts after it are skipped, but the list is already
		// non-null and is not rebuilt. A null host added from getHost never matches, because
		// isHostMatch rejects null.
		try {
			mAvailableUrls.add(new URI(AppStates.sharedAppStates().getAppParams().getUrlBookClub()).getHost());
			mAvailableUrls.add(new URI(AppStates.sharedAppStates().getAppParams().getUrlHelp()).getHost());
			mAvailableUrls.add(new URI(AppStates.sharedAppStates().getAppParams().getUrlRegister()).getHost());
			mAvailableUrls.add(new URI(AppStates.sharedAppStates().getKeyPrefLibraryUrl()).getHost());

		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPageStarted(WebView _view, String url, Bitmap ifFavicon) {
		AppFirebaseCrashlytics.logCrashlytics(this.getClass().getName(),"onPageStarted "+ url);

		isPageStarted = true;
		mOtkWebviewView.showOtkViewLoading();

		// Here the flag still describes the previous page, so the event reaches the page being
		// left before the flag is updated for the new URL.
		if(isStreamingEpub) _view.loadUrl("javascript:window.dispatchEvent(new Event('pagehide'));");
		isStreamingEpub = url.contains("TIPO_STREAMING_EPUB");
    }

	@Override
	public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error) {
		super.onReceivedError(view, request, error);
		// Only main-frame failures are recorded, so a broken subresource does not mark the host
		// for the maintenance view.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.isForMainFrame())
			handleOnReceivedError(request.getUrl().toString());
	}

	@Override
	public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// This older callback carries no frame information, so every failure it reports is
		// recorded.
		handleOnReceivedError(failingUrl);
	}

	@Override
	public void onPageFinished(WebView _view, String url) {
		AppFirebaseCrashlytics.logCrashlytics(this.getClass().getName(),"onPageFinished "+ url);
		super.onPageFinished(_view, url);
		// When an error screen was shown, loan, hold and ready handling are skipped.
		if (handleErrorsLayoutsViews(url))
			return;

		// The loan check runs first, so a fragment listed as both a loan tag and a hold tag is
		// treated as the loans page.
		if (isLoanView(url)) {
			mOtkWebviewView.notifyIsLoanView();
			_view.stopLoading();
			mOtkWebviewView.getOriginalUrl();
		} else if (isHoldView(url)) {
			mOtkWebviewView.notifyIsHoldView();
			_view.stopLoading();
			mOtkWebviewView.getOriginalUrl();
		} else {
			// Without a matching onPageStarted, a finish callback does not hide the progress view
			// or show the page.
			if (isPageStarted) {
				viewProgress.setVisibility(View.GONE);
				mOtkWebviewView.showOtkView();
			}
			isPageStarted = false;
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.d(this.getClass().getName(),url);
		// Null or empty URLs fall through to default WebView handling without any routing.
		if (url == null || url.isEmpty()) {
			return super.shouldOverrideUrlLoading(view, url);
		}
		// Error checks come before routing, so when offline or on a maintenance URL no reader,
		// download or browser is launched.
		if (handleErrorsLayoutsViews(url))
			return true;
		// The order of checks decides the route: reader and player URLs win over download checks,
		// so a "nubereader" URL ending in ".pdf" opens the reader.
		if(isNubeReaderUrl(url) ) {
			((OtkWebview)view).goToOriginalUrl();
			NubeReaderIntent nubeReaderIntent = new NubeReaderIntent(App.getAppCompatActivity(), url);
			nubeReaderIntent.launch();
			return true;
		}
		if(isNubePlayerUrl(url)) {
			((OtkWebview)view).goToOriginalUrl();
			NubePlayerIntent nubePlayerIntent = new NubePlayerIntent(App.getAppCompatActivity(), view.getTitle(), url);
			nubePlayerIntent.launch();
			return true;
		}

		// EPUB and PDF links with a recordId are downloaded in the app and the web view returns to
		// its original URL; links without one open in an external browser.
		if(isFreeEpubDownload(url)) {
			Uri uri = Uri.parse(url);
			Set<String> set = uri.getQueryParameterNames();

			if (set.contains("recordId")) {
				((MainActivity)App.getAppCompatActivity()).requestDownloadFreeEpub(url);
				((OtkWebview)view).goToOriginalUrl();
			}
			else {
				OpenExternalBrowserIntent externalBrowserIntent = new OpenExternalBrowserIntent(url);
				externalBrowserIntent.launch();
			}
			return true;
		}

		if(isFreePDFDownload(url)){
			Uri uri = Uri.parse(url);
			Set<String> set = uri.getQueryParameterNames();

			if (set.contains("recordId")) {
				((MainActivity)App.getAppCompatActivity()).requestDownloadFreePdf(url);
				((OtkWebview)view).goToOriginalUrl();
			}
			else {
				OpenExternalBrowserIntent externalBrowserIntent = new OpenExternalBrowserIntent(url);
				externalBrowserIntent.launch();
			}
			return true;
		}


		// Media also covers paths containing "publicFiles" or "restrictedFiles", whatever their
		// file name.
		if(isFreeMediaDownload(url)){
			((MainActivity)App.getAppCompatActivity()).requestDownloadFreeMedia(url);
			((OtkWebview)view).goToOriginalUrl();

			return true;
		}

		if (isDownloadCheckout(url)) {
			// The id is the "checkout" query value, for example "?checkout=12&type=epub" gives
			// "12".
			String checkoutId = Uri.parse(url).getQueryParameter("checkout");
			((MainActivity)App.getAppCompatActivity()).requestDownloadCheckOut(checkoutId);
			((OtkWebview)view).goToOriginalUrl();

			return true;
		}
		// Hosts that are not on the allow list open externally and never load in the web view.
		if (!isUrlFromLibrary(url)) {
			OpenExternalBrowserIntent externalBrowserIntent = new OpenExternalBrowserIntent(url);
			externalBrowserIntent.launch();
			return true;
		} else {
			// Library URLs without "client=app" are reloaded with it appended, for example
			// "/x?a=1" becomes "/x?a=1&client=app". Returning true cancels the first load, and the
			// reloaded URL passes this check because it now contains the marker.
			if (url.contains(AppStates.sharedAppStates().getKeyPrefLibraryUrl()) && !url.contains("client=app")) {
				Uri uri = Uri.parse(url);
				Uri.Builder builder = uri.buildUpon();
				view.loadUrl(builder.appendQueryParameter("client", "app").build().toString());
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	private boolean isFreePDFDownload(String url) {
		String fileName = Uri.parse(url).getLastPathSegment();
		return fileName != null && fileName.endsWith(".pdf");
	}

	private boolean isHoldView(String url) {
		// The hold check is skipped when the view itself is of HOLDS type, so the holds screen
		// does not notify itself.
		return mOtkWebviewView.getOtkType() != OTK_TYPE.HOLDS
				&& url.contains("#") && Arrays.asList(mOtkTagHolds).contains(url.substring(url.indexOf("#")));
	}

	private boolean isLoanView(String url) {
		// Only the text from the first '#' is compared, and it must equal a whole tag, for example
		// "page#tag" compares "#tag".
		return url.contains("#") && Arrays.asList(mOtkTagsLoans).contains(url.substring(url.indexOf("#")));
	}

	private boolean isDownloadCheckout(String url) {
		// A loose substring test: any URL containing both "checkout" and "type=" matches, wherever
		// they appear.
		return url.contains("checkout") && url.contains("type=");
	}

	private boolean isFreeEpubDownload(String url) {
		String fileName = Uri.parse(url).getLastPathSegment();
		return fileName != null && fileName.endsWith(".epub");
	}



	private boolean isFreeMediaDownload(String url) {

		String fileName = Uri.parse(url).getLastPathSegment();
		// && binds tighter than ||, so "publicFiles" and "restrictedFiles" match regardless of the
		// file name.
		return fileName != null && (fileName.endsWith(".mp4") || fileName.endsWith(".mp3") || fileName.endsWith(".pdf")) || url.contains("publicFiles") || url.contains("restrictedFiles");
	}

	private boolean isNubeReaderUrl(String url) {

		// URLs containing "/#/" and URLs starting with "blob" also count as reader URLs.
		return url.contains(URL_TYPE_NUBEREADER) || url.contains("nubereader") || url.contains("/#/")
				|| url.startsWith("blob");
	}

	private boolean isNubePlayerUrl(String url) {
		return url.contains(URL_TYPE_VIDEO) || url.contains("nubeplayer");
	}

	private void handleBouncerUrl(String url) {
		// Remember the host the bouncer redirects to, taken from its "url=" query
		if (url.contains("bouncer") && url.contains("url=") ) {
			try {
				URI uri = new URI(url);
				String paramsToBounce=uri.getQuery().replace("url=","");
				bouncerHost = new URI(paramsToBounce).getHost();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		} else {
			// Any library URL that is not a bouncer link clears the remembered host, so only the
			// most recent bounce is honoured.
			bouncerHost = "";
		}
	}

	private boolean isFromBouncerUrl(String url) {
		String host = Uri.parse(url).getHost();
		// An empty bouncerHost means no bounce is pending; hosts are compared case-insensitively.
		return !bouncerHost.isEmpty() && host != null && host.equalsIgnoreCase(bouncerHost);
	}

	private boolean isHostMatch(String host, String availableHost) {
		if (host == null || availableHost == null || availableHost.isEmpty())
			return false;
		String h = host.toLowerCase(Locale.ROOT);
		String a = availableHost.toLowerCase(Locale.ROOT);
		// Exact or dotted-suffix match: "m.lib.org" matches "lib.org", but "otherlib.org" does
		// not.
		return h.equals(a) || h.endsWith("." + a);
	}

	private String getExtension(String url) {

		String fileExtension = null;
		// The first match wins in the order acsm, epub, pdf; a URL with none of these gives null.
		if (url.contains(".acsm"))
			fileExtension = ".acsm";
		else if (url.contains(".epub"))
			fileExtension = ".epub";
		else if (url.contains(".pdf"))
			fileExtension = ".pdf";
		return fileExtension;
	}

	private boolean isMaintenanceUrl(String url) {
		for (String mUrlMaintenance1 : mUrlMaintenance) {
			if (url.contains(mUrlMaintenance1)) {
				return true;
			}
		}
		return false;
	}

	private void handleOnReceivedError(String failingUrl) {
		try {
			// Online failures only record the host, for the next error check to turn into the
			// maintenance view; offline failures show the connection error at once. An unparsable
			// URL is ignored and leaves any earlier host in place.
			if (NetworkUtils.isConnectionAvailable())
				hasReceivedErrorHost = new URL(failingUrl).getHost();
			else
				mOtkWebviewView.showErrorConnectionView();
		} catch (MalformedURLException e) {
		}
	}

	private boolean handleErrorsLayoutsViews (String url) {
		// The offline check comes first, so with no connection even a maintenance URL shows the
		// connection error.
		if (!NetworkUtils.isConnectionAvailable()) {
			mOtkWebviewView.showErrorConnectionView();
			return true;
		}

		if (isMaintenanceUrl(url)
			|| (hasReceivedErrorHost != null && !hasReceivedErrorHost.isEmpty() && url.contains(hasReceivedErrorHost))) {
			AppFirebaseCrashlytics.notifyMaintenanceOtk(url);
			mOtkWebviewView.showMaintenanceErrorView();
			hasReceivedErrorHost = "";
			return true;
		}
		// The host is also cleared when nothing matched, so a recorded failure affects only the
		// next check.
		hasReceivedErrorHost = "";

		return false;
	}

	private boolean isUrlFromLibrary(String url) {
		// Null or empty URLs count as library URLs.
		if (url == null || url.isEmpty())
			return true;

		String host = Uri.parse(url).getHost();
		// URLs without a host, such as "mailto:" links, are not library URLs and open externally.
		if (host == null)
			return false;

		for (String mUrl : getAvailableUrls()) {
			if (isHostMatch(host, mUrl)) {
				// Each match recomputes bouncerHost from this URL.
				handleBouncerUrl(url);
				return true;
			}
		}
		return isFromBouncerUrl(url);
	}

	private List<String> getAvailableUrls() {
		if (mAvailableUrls == null)
			initializeAvailableUrls();
		return mAvailableUrls;
	}
}
