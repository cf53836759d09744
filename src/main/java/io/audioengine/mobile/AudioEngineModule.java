/*
 * Dagger module that builds the networking stack for the API. It provides an OkHttp client, a
 * Retrofit instance on that client aimed at the endpoint given to the constructor, and the
 * AudioEngineService created from that Retrofit. The session provider passed in is exposed for
 * injection and is also read by the client's interceptor on every request. Every provider is
 * @Singleton, so one client, one Retrofit and one service are shared within a component.
 */
package io.audioengine.mobile;

import com.google.gson.Gson;

import dagger.Provides;

import io.audioengine.mobile.config.LogLevel;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
@Singleton
public class AudioEngineModule {
    private final String endPoint;
    private final SessionProvider sessionProvider;
    private final LogLevel logLevel;

    public AudioEngineModule(String endPoint, SessionProvider sessionProvider, LogLevel logLevel) {
        this.endPoint = endPoint;
        this.sessionProvider = sessionProvider;
        this.logLevel = logLevel;
    }

    @Provides
    @Singleton
    SessionProvider provideSessionProvider() {
        return sessionProvider;
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient() {
        // Define the interceptor, add authentication headers
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request newRequest = chain
                        .request()
                        .newBuilder()
                        .addHeader("Session-Key", sessionProvider.getSessionId())
                        .addHeader("X-Request-Id", UUID.randomUUID().toString())
                        .build();
                return chain.proceed(newRequest);
            }
        };

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // INFO logs request and response lines, and VERBOSE adds headers; any other level adds no
        // logging interceptor.
        if (logLevel == LogLevel.INFO) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            builder.addInterceptor(logging);
        } else if (logLevel == LogLevel.VERBOSE) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            builder.addInterceptor(logging);
        }

        // Add the interceptor to OkHttpClient
        builder.networkInterceptors().add(interceptor);

        // Logging is registered as an application interceptor, while the header interceptor runs
        // at network level, so VERBOSE logs show requests before Session-Key and X-Request-Id are
        // added.
        return builder.build();
    }

    @Provides @Singleton
    Retrofit provideRetrofit(OkHttpClient okClient, Gson gson) {
        Retrofit.Builder builder =  new Retrofit.Builder();
        return
                        builder
                        .client(okClient)
                        .baseUrl(endPoint)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .callbackExecutor(Executors.newCachedThreadPool())
                        .build();
    }

    @Provides @Singleton
    AudioEngineService provideAudioEngineService(Retrofit retrofit) {
        System.out.println("provideAudioEngineService !!!");
        return retrofit.create(AudioEngineService.class);
    }
}
