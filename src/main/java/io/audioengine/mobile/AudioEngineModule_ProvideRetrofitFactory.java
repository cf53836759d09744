/*
 * Dagger Factory for Retrofit. On each get() it resolves an OkHttpClient and a Gson from their
 * providers and hands both to the module's provideRetrofit, rejecting a null result. The static
 * create and proxy methods offer the same construction without an instance or without providers.
 */
package io.audioengine.mobile;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AudioEngineModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final AudioEngineModule module;
  private final Provider<OkHttpClient> okClientProvider;
  private final Provider<Gson> gsonProvider;

  public AudioEngineModule_ProvideRetrofitFactory(AudioEngineModule module, Provider<OkHttpClient> okClientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.okClientProvider = okClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Resolves the client first, then Gson, and lets the module assemble the Retrofit; a null
    // result fails immediately.
    Retrofit result = module.provideRetrofit(okClientProvider.get(), gsonProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<Retrofit> create(AudioEngineModule module, Provider<OkHttpClient> okClientProvider, Provider<Gson> gsonProvider) {
    return new AudioEngineModule_ProvideRetrofitFactory(module, okClientProvider, gsonProvider);
  }

  /**
   * Bypasses the providers and the null check.
   */
  public static Retrofit proxyProvideRetrofit(AudioEngineModule instance, OkHttpClient okClient, Gson gson) {
    return instance.provideRetrofit(okClient, gson);
  }
}
