/*
 * Keeps one OkHttp client with 30-second connect, read and write timeouts and builds Retrofit
 * instances on it for any base URL. Every Retrofit from provideCall shares that client, parses
 * bodies with a lenient Gson, and returns Rx 1 types.
 */
package velvitro.reader.utils.network;

import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the app's services (Gson bodies, Rx 1 calls).
 */
public class NetworkModule {

  private static final int TIMEOUT_SECONDS = 30;
  private static NetworkModule sInstance;
  private final OkHttpClient mHttpClient = new OkHttpClient.Builder()
      .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
      .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
      .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
      .build();

  public static synchronized NetworkModule instance() {
    if (sInstance == null) sInstance = new NetworkModule();
    return sInstance;
  }

  /**
   * A new Retrofit is built on each call. Retrofit's builder rejects a base URL that does not end
   * in "/".
   */
  public Retrofit provideCall(String baseUrl) {
    return new Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(mHttpClient)
        .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build();
  }
}
