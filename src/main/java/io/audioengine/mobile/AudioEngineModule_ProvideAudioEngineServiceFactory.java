/*
 * Dagger Factory that produces AudioEngineService. On each get() it asks the Retrofit provider for
 * an instance and passes it to the module's provideAudioEngineService. create wraps the module and
 * provider, and the static proxy calls the module method directly.
 */
package io.audioengine.mobile;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AudioEngineModule_ProvideAudioEngineServiceFactory implements Factory<AudioEngineService> {
  private final AudioEngineModule module;
  private final Provider<Retrofit> retrofitProvider;

  public AudioEngineModule_ProvideAudioEngineServiceFactory(AudioEngineModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AudioEngineService get() {
    AudioEngineService result = module.provideAudioEngineService(retrofitProvider.get());
    // A null from the module fails here with a NullPointerException instead of being injected.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<AudioEngineService> create(AudioEngineModule module, Provider<Retrofit> retrofitProvider) {
    return new AudioEngineModule_ProvideAudioEngineServiceFactory(module, retrofitProvider);
  }

  /**
   * Unlike get, this skips the null check and takes the Retrofit directly rather than from a
   * provider.
   */
  public static AudioEngineService proxyProvideAudioEngineService(AudioEngineModule instance, Retrofit retrofit) {
    return instance.provideAudioEngineService(retrofit);
  }
}
