/*
 * Dagger MembersInjector that fills the five engine fields of an AudioEngine from providers held
 * since construction. injectMembers asks each provider in turn and assigns the result straight to
 * the field, so those fields must be visible within this package. The static inject methods do the
 * same for one field at a time. Whether a field receives a shared or a new instance depends
 * entirely on its provider.
 */
package io.audioengine.mobile;

import dagger.MembersInjector;

import io.audioengine.mobile.persistence.DownloadEngine;
import io.audioengine.mobile.persistence.PersistenceEngine;
import io.audioengine.mobile.play.PlaybackEngine;

import javax.inject.Provider;

public final class AudioEngine_MembersInjector implements MembersInjector<AudioEngine> {
  private final Provider<ContentEngine> mContentEngineProvider;

  private final Provider<DownloadEngine> mDownloadEngineProvider;

  private final Provider<PlaybackEngine> mPlaybackEngineProvider;

  private final Provider<PersistenceEngine> mPersistenceEngineProvider;

  private final Provider<AccountEngine> mAccountEngineProvider;

  /**
   * Stores the providers unresolved; nothing is fetched until injection.
   */
  public AudioEngine_MembersInjector(Provider<ContentEngine> mContentEngineProvider, Provider<DownloadEngine> mDownloadEngineProvider, Provider<PlaybackEngine> mPlaybackEngineProvider, Provider<PersistenceEngine> mPersistenceEngineProvider, Provider<AccountEngine> mAccountEngineProvider) {    this.mContentEngineProvider = mContentEngineProvider;
    this.mDownloadEngineProvider = mDownloadEngineProvider;
    this.mPlaybackEngineProvider = mPlaybackEngineProvider;
    this.mPersistenceEngineProvider = mPersistenceEngineProvider;
    this.mAccountEngineProvider = mAccountEngineProvider;
  }

  public static MembersInjector<AudioEngine> create(Provider<ContentEngine> mContentEngineProvider, Provider<DownloadEngine> mDownloadEngineProvider, Provider<PlaybackEngine> mPlaybackEngineProvider, Provider<PersistenceEngine> mPersistenceEngineProvider, Provider<AccountEngine> mAccountEngineProvider) {
    return 
        new AudioEngine_MembersInjector(mContentEngineProvider, mDownloadEngineProvider, mPlaybackEngineProvider, mPersistenceEngineProvider, mAccountEngineProvider);
  }

  @Override public void injectMembers(AudioEngine instance) {
    // A null target fails before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this fixed order; if a provider throws, the fields before it are
    // already set and the rest stay untouched.
    instance.mContentEngine = mContentEngineProvider.get();
    instance.mDownloadEngine = mDownloadEngineProvider.get();
    instance.mPlaybackEngine = mPlaybackEngineProvider.get();
    instance.mPersistenceEngine = mPersistenceEngineProvider.get();
    instance.mAccountEngine = mAccountEngineProvider.get();
  }

  /**
   * Each static injector fetches one value from its provider and does not check instance for null.
   */
  public static void injectMContentEngine(AudioEngine instance, Provider<ContentEngine> mContentEngineProvider) {
    instance.mContentEngine = mContentEngineProvider.get();
  }

  public static void injectMDownloadEngine(AudioEngine instance, Provider<DownloadEngine> mDownloadEngineProvider) {
    instance.mDownloadEngine = mDownloadEngineProvider.get();
  }

  public static void injectMPlaybackEngine(AudioEngine instance, Provider<PlaybackEngine> mPlaybackEngineProvider) {
    instance.mPlaybackEngine = mPlaybackEngineProvider.get();
  }

  public static void injectMPersistenceEngine(AudioEngine instance, Provider<PersistenceEngine> mPersistenceEngineProvider) {
    instance.mPersistenceEngine = mPersistenceEngineProvider.get();
  }

  public static void injectMAccountEngine(AudioEngine instance, Provider<AccountEngine> mAccountEngineProvider) {
    instance.mAccountEngine = mAccountEngineProvider.get();
  }
}
