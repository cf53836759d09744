/*
 * Supplies a single Gson: one GsonBuilder with AudioEngineTypeAdapterFactory registered, turned
 * into Gson once; both are singleton-scoped, so every parser in the component shares the same
 * adapters.
 */
package io.audioengine.mobile;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import io.audioengine.mobile.util.AudioEngineTypeAdapterFactory;

import javax.inject.Singleton;

@Module @Singleton public class ParsingModule {

  @Singleton
  @Provides
  GsonBuilder provideGsonBuilder() {
    GsonBuilder builder = new GsonBuilder();
    builder.registerTypeAdapterFactory(AudioEngineTypeAdapterFactory.create());
    return builder;
  }

  @Singleton @Provides Gson provideGson(GsonBuilder builder) {
    return builder.create();
  }
}
