/*
 * Static helpers that add context to Crashlytics reports. They set custom keys for the user,
 * device, build, network state, open book, media URL and the last REST request, response and
 * download. They also write debug breadcrumbs and record non-fatal exceptions for malformed EPUB
 * downloads, maintenance responses and loans that fail to open. Each key keeps only its latest
 * value, so a report shows the state at the time of the last call.
 */
package velvitro.reader.utils.firebase;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.library.model.dao.LibraryDaoHelper;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.Utils;

import okhttp3.Request;
import okhttp3.Response;

public class AppFirebaseCrashlytics {

    private static String KEY_BODY_REQUEST = "CODE_BODY_REQUEST";

    public static void logCrashlytics(String tag, String message) {
        // Written at Log.DEBUG priority into the log attached to the next report.
        Crashlytics.log(Log.DEBUG, tag, message);
    }

    public static void loadCrashlyticsKeys(){
        Crashlytics.setUserIdentifier(AppStates.sharedAppStates().getVelvitroUserId());
        Crashlytics.setUserName(AppStates.sharedAppStates().getVendorNameActivatedUser());
        Crashlytics.setString("DEVICE_KEY", Utils.getDeviceId());
        // True when the stored session id is not empty.
        Crashlytics.setBool("ACTIVATE_USER", !AppStates.sharedAppStates().getVelvitroSessionId().isEmpty());
        Crashlytics.setString("BUILD_VERSION", App.getContext().getString(R.string.app_version_complete));
    }

    public static void loadErrorMessage(String errorMessage) {
        Crashlytics.setString("ERROR_MESSAGE_BODY", errorMessage);
    }

    public static void loadInternetStatusKey(boolean connected){
        Crashlytics.setBool("INTERNET_STATUS", connected);
    }

    public static void loadBookKeys(String readerName){
        Crashlytics.setString("BOOKTITLE", readerName);
    }

    public static void loadNubeReaderKey(String reader){
        Crashlytics.setString("NUBEREADER", reader);
    }

    public static  void loadMediaKey(String pcrUrl){
        Crashlytics.setString("VIDEO_AUDIO", pcrUrl);
    }

    /**
     * Overwrites the URL and status code of the last REST response on each call.
     */
    public static void loadRestResponse(Response response){
        Crashlytics.setString("REST_RESPONSE_URL", response.request().url().toString());
        Crashlytics.setInt("CODE_LAST_REQUEST", response.code());
    }

    public static void loadRestDownloadRequest(String url){
        Crashlytics.setString("DOWNLOAD_RESPONSE_URL", url);
    }

    public static void loadRestDownloadResponse(Response response){
        Crashlytics.setInt("CODE_DOWNLOAD_REQUEST", response.code());
        // The content type key is set only when the response has a "Content-type" header;
        // otherwise it keeps its earlier value.
        if(response.headers().names().contains("Content-type")) Crashlytics.setString("CONTENT_DOWNLOAD_HEADER", response.header("Content-type"));

    }

    public static void loadRestRequest(Request request){
        Crashlytics.setString("REQUEST_URL", request.url().toString());
        Crashlytics.setString("REQUEST_METHOD", request.method());
    }

    public static void notifyWrongEpubDownload(String bookUrl, Exception e){
        Crashlytics.setString("DOWNLOAD_MALFORMED_EPUB", bookUrl);
        Crashlytics.logException(e);
    }

    /**
     * Only sets keys and records no exception, so these values show up only with a later report.
     */
    public static void notifyWrongDownload(String bookUrl, Throwable throwable){
        Crashlytics.setString("KEY_URL_DOWNLOAD_ERROR", bookUrl);
        Crashlytics.setString("KEY_MESSAGE_DOWNLOAD_ERROR", throwable.getMessage());
    }

    public static void notifyMaintenanceOtk(String urlApi){
        // Sent as a non-fatal whose message is the API URL, with a cause whose message marks the
        // maintenance case.
        Exception ex = new Exception(urlApi, new Throwable("KEY_URL_MAINTENANCE"));
        Crashlytics.logException(ex);
    }

    /**
     * Looks up the loan by the error id used as a record id and records its id and format, or
     * "NULL" when the loan or format is missing. The stream-info flag is false with no loan, and
     * the short-circuit skips that lookup.
     */
    public static void notifyWrongOpeningLoan(String errorId, String errorMessage){
        LibraryDaoHelper hdb = new LibraryDaoHelper();
        Loan loan = hdb.getLoandByRecordId(errorId);
        Crashlytics.setString("KEY_ERROR_OPENING_RESOURCE_ID", loan == null ? "NULL" : loan.getFullRecordId());
        Crashlytics.setString("KEY_ERROR_OPENING_FORMAT", loan==null || loan.getBookInfoFormat() == null ? "NULL" : loan.getBookInfoFormat().toString());
        Crashlytics.setBool("KEY_ERROR_OPENING_HAS_STREAM_INFO", loan != null && !hdb.getBookStreamFromResourceId(loan.getFullRecordId()).isEmpty());
        Exception ex = new Exception(errorMessage, new Throwable("KEY_ERROR_OPENING_RESOURCE"));
        Crashlytics.logException(ex);
    }
}
