/*
 * Downloads a file through Retrofit and OkHttp and streams the body to disk, sending results to an
 * RxJava Subscriber. Callers first call downloadToFile to set the target file, the subscriber and
 * the prepared call. They then call startDownload to enqueue it, and may call cancelDownload at
 * any time. The response callback checks the Content-Type, retries up to twice when it does not
 * look like a book file, and otherwise writes the body on a separate thread. Every error path goes
 * through notifyDownloadError, which logs the request URL to Crashlytics before signalling
 * onError.
 */
package velvitro.reader.utils.network.download;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.firebase.AppFirebaseCrashlytics;
import velvitro.reader.utils.network.NetworkUtils;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Subscriber;

public class DownloadAPI {

    private final static String TAG = DownloadAPI.class.getName();
    /**
     * Seconds, so connect, read and write each allow up to one hour.
     */
    private final static int DEFAULT_TIMEOUT = 3600;

    private Subscriber mSubscriber;
    private File mDownloadFile;
    private Call<ResponseBody> mResponseBodyCall;
    /**
     * Count of retries made for the current download; downloadToFile resets it to 0.
     */
    private int retryRequest;
    /**
     * Starts false, so startDownload skips the Content-Type check until downloadToFile has run.
     */
    private boolean checkIsValidResource = false;

    private final Retrofit retrofit;

    /**
     * The listener is passed to the progress interceptor on the client. The base URL is read from
     * AppStates once here, so a later change to the library URL needs a new instance.
     */
    public DownloadAPI(DownloadProgressListener listener) {
        DownloadProgressInterceptor interceptor = new DownloadProgressInterceptor(listener);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(AppStates.sharedAppStates().getKeyPrefLibraryUrl())
                .client(httpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Only prepares state and builds the call with cookies from NetworkUtils; nothing is sent
     * until startDownload.
     */
    public void downloadToFile(@NonNull String endUrl, File DOWNLOAD_FILE, Subscriber subscriber) {
        AppFirebaseCrashlytics.logCrashlytics(TAG, "downloadToFile: " + endUrl);
        AppFirebaseCrashlytics.loadRestDownloadRequest(endUrl);
        mDownloadFile = DOWNLOAD_FILE;
        mSubscriber = subscriber;
        checkIsValidResource = true;
        mResponseBodyCall = retrofit.create(DownloadService.class).download(new NetworkUtils().getCookiesFromOtkCatalog(), endUrl);
        // Resetting here gives each new download its own two retries.
        retryRequest = 0;
    }

    /**
     * Needs a prior downloadToFile, since it uses the subscriber and call set there. With no
     * connection it fails at once with UnknownHostException and sends nothing.
     */
    public void startDownload() {
        if (!NetworkUtils.isConnectionAvailable()) {
            mSubscriber.onError(new UnknownHostException());
        } else {
            mResponseBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    AppFirebaseCrashlytics.loadRestDownloadResponse(response.raw());
                    String contentType = response.headers().get("Content-type");
                    // A Content-Type without epub+zip, pdf or octet-stream counts as the wrong
                    // resource; a missing header skips this check and falls through to the success
                    // path.
                    if (checkIsValidResource && contentType != null && !(contentType.contains("epub+zip") || contentType.contains("pdf") || contentType.contains("octet-stream"))) {
                        // Example: the first reply moves retryRequest from 0 to 1, the second from
                        // 1 to 2, and the third reaches the error branch, so at most three
                        // requests go out.
                        if (retryRequest < 2) {
                            // Both bodies are closed before retrying so the discarded response
                            // releases its connection.
                            if (response.body() != null) {
                                response.body().close();
                            }
                            if (response.errorBody() != null) {
                                response.errorBody().close();
                            }
                            retry(call, this);
                        } else {
                            try {
                                // After the last retry, the error body text, or empty text,
                                // becomes the reported error.
                                Throwable error = new Throwable(response.errorBody() != null ? response.errorBody().string() : "");
                                notifyDownloadError(error);
                            } catch (IOException e) {
                                e.printStackTrace();
                                notifyDownloadError(e);
                            }
                        }
                    } else {
                        // Non-2xx codes are reported with the status code and the error body text.
                        if (response.isSuccessful()) {
                            // The write runs on its own thread so disk I/O stays off the callback
                            // thread. onCompleted is called only after a successful write.
                            new Thread(() -> {
                                // The subscriber gets the body before the write starts reading its
                                // stream.
                                mSubscriber.onNext(response.body());
                                if (writeResponseBodyToDisk(mDownloadFile, response.body()))
                                    mSubscriber.onCompleted();
                            }).start();
                        } else {
                            Log.d(TAG, "server contact failed");
                            try {
                                notifyDownloadError(new Throwable(response.code() + " : " + response.errorBody().string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                                notifyDownloadError(e);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A failed request for a stream URL is saved in AppStates as a pending
                    // resource request before the error is reported.
                    if(call.request().url().toString().contains("streamId=")){
                        AppStates.sharedAppStates().setPendingResourcesRequest(call.request().url().toString());
                    }
                    notifyDownloadError(t);
                }
            });
        }
    }

    /**
     * A Retrofit call can be enqueued only once, so a clone is sent. Storing it keeps
     * cancelDownload and error reporting on the live call.
     */
    private void retry(Call<ResponseBody> call, Callback<ResponseBody> callback) {
        retryRequest++;
        mResponseBodyCall = call.clone();
        mResponseBodyCall.enqueue(callback);
    }

    private void notifyDownloadError(Throwable t) {
        // Reports the URL of the current call, which after a retry is the clone carrying the same
        // request.
        AppFirebaseCrashlytics.notifyWrongDownload(mResponseBodyCall.request().url().toString(), t);
        mSubscriber.onError(t);
    }

    public void cancelDownload() {
        // Does nothing before downloadToFile, when no call exists yet.
        if (mResponseBodyCall != null) {
            mResponseBodyCall.cancel();
        }
    }

    /**
     * from internet resource write to the file in thread
     *
     * @param body data file
     * @return true if write ends successful, false if write ends with errors
     */
    private boolean writeResponseBodyToDisk(File file, ResponseBody body) {
        try {

            // Any existing file is removed first so the new download replaces it fully.
            if (file.exists()) {
                file.delete();
            }

            body.contentLength();
            int read;
            int BUFFER = 4096;
            byte[] fileReader = new byte[BUFFER];

            try (InputStream inputStream = body.byteStream();
                 OutputStream outputStream = new FileOutputStream(file)) {
                // Copies in 4096-byte chunks until read returns -1. An IOException here or on
                // close is reported and returns false, so onCompleted is skipped.
                while ((read = inputStream.read(fileReader)) != -1) {
                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
            }
        } catch (IOException e) {
            notifyDownloadError(e);
            return false;
        }
        return true;
    }
}
