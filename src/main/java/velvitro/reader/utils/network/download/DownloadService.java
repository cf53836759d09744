package velvitro.reader.utils.network.download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Streams a file from a full URL, sending the catalogue cookies.
 */
public interface DownloadService {

    @Streaming
    @GET
    Call<ResponseBody> download(@Header("Cookie") String cookies, @Url String url);
}
