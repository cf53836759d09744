/*
 * Declares the singleton-scoped Dagger component over five modules; its one method fills an
 * AudioEngine's injectable members from the graph those modules describe.
 */
package io.audioengine.mobile;

import dagger.Component;

import io.audioengine.mobile.persistence.db.DatabaseModule;
import io.audioengine.mobile.play.PlaybackModule;

import javax.inject.Singleton;

@Singleton
@Component(
    modules = {
        AudioEngineModule.class,
        ParsingModule.class,
        ApplicationModule.class,
        DatabaseModule.class,
        PlaybackModule.class,
    }) public interface MobileEngineComponent {
  void inject(AudioEngine audioEngine);
}
