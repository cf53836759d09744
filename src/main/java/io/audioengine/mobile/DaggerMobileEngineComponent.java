/*
 * Wires the audio engine's object graph from five modules and injects it into an AudioEngine. A
 * Builder collects the modules, build() checks or defaults them, and the constructor calls
 * initialize once, which turns each module method and constructor factory into a Provider field;
 * inject later reads five of those providers into the AudioEngine's members. Most providers are
 * wrapped in DoubleCheck, so the first get() builds the object and later calls return that same
 * instance for the life of this component. Data flows from the HTTP client and Gson to Retrofit to
 * the service, and from the application context to database, storage and playback objects.
 */
package io.audioengine.mobile;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.PowerManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.audioengine.mobile.persistence.DownloadEngine;
import io.audioengine.mobile.persistence.DownloadEngine_Factory;
import io.audioengine.mobile.persistence.PersistenceEngine;
import io.audioengine.mobile.persistence.PersistenceEngine_Factory;
import io.audioengine.mobile.persistence.db.DatabaseHelper;
import io.audioengine.mobile.persistence.db.DatabaseModule;
import io.audioengine.mobile.persistence.db.DatabaseModule_ProvideDatabaseFactory;
import io.audioengine.mobile.persistence.db.DatabaseModule_ProvideDatabaseHelperFactory;
import io.audioengine.mobile.persistence.db.DatabaseModule_ProvideSqlBriteFactory;
import io.audioengine.mobile.persistence.util.StorageUtils;
import io.audioengine.mobile.persistence.util.StorageUtils_Factory;
import io.audioengine.mobile.play.FindawayMediaPlayer;
import io.audioengine.mobile.play.FindawayMediaPlayer_Factory;
import io.audioengine.mobile.play.PlaybackEngine;
import io.audioengine.mobile.play.PlaybackEngine_Factory;
import io.audioengine.mobile.play.PlaybackModule;
import io.audioengine.mobile.play.PlaybackModule_ProvideAudioManagerFactory;
import io.audioengine.mobile.play.PlaybackModule_ProvidePowerManagerFactory;
import io.audioengine.mobile.play.PlayerEventBus;
import io.audioengine.mobile.play.PlayerEventBus_Factory;
import io.audioengine.mobile.play.PlayerStateBus;
import io.audioengine.mobile.play.PlayerStateBus_Factory;
import io.audioengine.mobile.play.RequestBus;
import io.audioengine.mobile.play.RequestBus_Factory;
import io.audioengine.mobile.play.RequestManager_Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerMobileEngineComponent implements MobileEngineComponent {
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<GsonBuilder> provideGsonBuilderProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<AudioEngineService> provideAudioEngineServiceProvider;

  /**
   * Left unscoped: each get() runs ContentEngine_Factory again, unlike the DoubleCheck-wrapped
   * fields.
   */
  private Provider<ContentEngine> contentEngineProvider;

  private Provider<Context> provideContextProvider;

  private Provider<SqlBrite> provideSqlBriteProvider;

  private Provider<DatabaseHelper> provideDatabaseHelperProvider;

  private Provider<BriteDatabase> provideDatabaseProvider;

  private Provider<StorageUtils> storageUtilsProvider;

  /**
   * Unscoped, so DownloadEngine, RequestManager and the AudioEngine each call get() on this
   * factory instead of sharing one cached object.
   */
  private Provider<PersistenceEngine> persistenceEngineProvider;

  private Provider<DownloadEngine> downloadEngineProvider;

  private Provider<Application> providesApplicationProvider;

  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  private Provider<SessionProvider> provideSessionProvider;

  private Provider<AudioManager> provideAudioManagerProvider;

  private Provider<PowerManager> providePowerManagerProvider;

  private Provider<PlayerEventBus> playerEventBusProvider;

  private Provider<PlayerStateBus> playerStateBusProvider;

  private Provider<FindawayMediaPlayer> findawayMediaPlayerProvider;

  private Provider requestManagerProvider;

  private Provider<RequestBus> requestBusProvider;

  private Provider<PlaybackEngine> playbackEngineProvider;

  private Provider<AccountEngine> accountEngineProvider;

  private MembersInjector<AudioEngine> audioEngineMembersInjector;

  /**
   * Private so instances come only from Builder.build(), which has already validated or defaulted
   * every module that initialize reads.
   */
  private DaggerMobileEngineComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order is a dependency order: each factory keeps the provider objects passed to it
   * at creation time, so a provider must be assigned before any line that hands it on, or the
   * factory would hold null. The unchecked suppression covers the raw requestManagerProvider being
   * passed to PlaybackEngine_Factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The OkHttp client and Gson are both cached, so the Retrofit built below and anything else
    // asking for them see one instance each.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            AudioEngineModule_ProvideOkHttpClientFactory.create(builder.audioEngineModule));

    this.provideGsonBuilderProvider =
        DoubleCheck.provider(ParsingModule_ProvideGsonBuilderFactory.create(builder.parsingModule));

    // Gson is created from the cached GsonBuilder, so it carries whatever adapters ParsingModule
    // registered on that builder.
    this.provideGsonProvider =
        DoubleCheck.provider(
            ParsingModule_ProvideGsonFactory.create(
                builder.parsingModule, provideGsonBuilderProvider));

    // Retrofit depends on both the client and Gson providers assigned above.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            AudioEngineModule_ProvideRetrofitFactory.create(
                builder.audioEngineModule, provideOkHttpClientProvider, provideGsonProvider));

    // The service is the shared network entry point: the content, download, request and account
    // objects all take this same cached provider.
    this.provideAudioEngineServiceProvider =
        DoubleCheck.provider(
            AudioEngineModule_ProvideAudioEngineServiceFactory.create(
                builder.audioEngineModule, provideRetrofitProvider));

    this.contentEngineProvider =
        ContentEngine_Factory.create(provideAudioEngineServiceProvider, provideGsonProvider);

    // This Context provider fans out to the database helper, storage utilities, download engine,
    // audio and power managers, media player and request manager.
    this.provideContextProvider =
        DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(builder.applicationModule));

    this.provideSqlBriteProvider =
        DoubleCheck.provider(DatabaseModule_ProvideSqlBriteFactory.create(builder.databaseModule));

    this.provideDatabaseHelperProvider =
        DoubleCheck.provider(
            DatabaseModule_ProvideDatabaseHelperFactory.create(
                builder.databaseModule, provideContextProvider));

    // The BriteDatabase needs both SqlBrite and the helper; DoubleCheck keeps a single database
    // object, created on first use.
    this.provideDatabaseProvider =
        DoubleCheck.provider(
            DatabaseModule_ProvideDatabaseFactory.create(
                builder.databaseModule, provideSqlBriteProvider, provideDatabaseHelperProvider));

    this.storageUtilsProvider = StorageUtils_Factory.create(provideContextProvider);

    this.persistenceEngineProvider =
        PersistenceEngine_Factory.create(provideDatabaseProvider, storageUtilsProvider);

    // Caching the download engine means the PersistenceEngine and StorageUtils it receives are
    // fixed at its first creation, even though those two providers are unscoped.
    this.downloadEngineProvider =
        DoubleCheck.provider(
            DownloadEngine_Factory.create(
                provideContextProvider,
                provideAudioEngineServiceProvider,
                persistenceEngineProvider,
                storageUtilsProvider));

    // Application and SharedPreferences are bindings separate from the Context above, though both
    // are read from the same application module.
    this.providesApplicationProvider =
        DoubleCheck.provider(ApplicationModule_ProvidesApplicationFactory.create(builder.applicationModule));

    this.providesSharedPreferencesProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidesSharedPreferencesFactory.create(
                builder.applicationModule, providesApplicationProvider));

    this.provideSessionProvider =
        DoubleCheck.provider(
            AudioEngineModule_ProvideSessionProviderFactory.create(builder.audioEngineModule));

    this.provideAudioManagerProvider =
        DoubleCheck.provider(
            PlaybackModule_ProvideAudioManagerFactory.create(
                builder.playbackModule, provideContextProvider));

    this.providePowerManagerProvider =
        DoubleCheck.provider(
            PlaybackModule_ProvidePowerManagerFactory.create(
                builder.playbackModule, provideContextProvider));

    // The event and state buses take no dependencies; caching them means the media player receives
    // one instance of each for this component.
    this.playerEventBusProvider = DoubleCheck.provider(PlayerEventBus_Factory.create());

    this.playerStateBusProvider = DoubleCheck.provider(PlayerStateBus_Factory.create());

    // The media player is cached, and the cached request manager below receives this same
    // instance.
    this.findawayMediaPlayerProvider =
        DoubleCheck.provider(
            FindawayMediaPlayer_Factory.create(
                provideContextProvider,
                providesSharedPreferencesProvider,
                provideSessionProvider,
                provideAudioManagerProvider,
                providePowerManagerProvider,
                playerEventBusProvider,
                playerStateBusProvider));

    this.requestManagerProvider =
        DoubleCheck.provider(
            RequestManager_Factory.create(
                provideContextProvider,
                provideAudioEngineServiceProvider,
                persistenceEngineProvider,
                findawayMediaPlayerProvider));

    this.requestBusProvider = DoubleCheck.provider(RequestBus_Factory.create());

    // PlaybackEngine reaches the media player only through the request manager; the request bus is
    // created separately with no inputs.
    this.playbackEngineProvider =
        DoubleCheck.provider(
            PlaybackEngine_Factory.create(
                providesSharedPreferencesProvider, requestManagerProvider, requestBusProvider));

    // Unscoped, so each get() goes through AccountEngine_Factory while sharing the cached service.
    this.accountEngineProvider = AccountEngine_Factory.create(provideAudioEngineServiceProvider);

    // Every other provider field exists only to feed, directly or through others, the five handed
    // to this injector.
    this.audioEngineMembersInjector =
        AudioEngine_MembersInjector.create(
            contentEngineProvider,
            downloadEngineProvider,
            playbackEngineProvider,
            persistenceEngineProvider,
            accountEngineProvider);
  }

  @Override
  public void inject(AudioEngine audioEngine) {
    audioEngineMembersInjector.injectMembers(audioEngine);
  }

  /**
   * Setters may be called in any order and repeatedly, the last value winning; each rejects null
   * through Preconditions.checkNotNull.
   */
  public static final class Builder {
    private AudioEngineModule audioEngineModule;

    private ParsingModule parsingModule;

    private ApplicationModule applicationModule;

    private DatabaseModule databaseModule;

    private PlaybackModule playbackModule;

    private Builder() {}

    /**
     * The audio engine and application modules have no default and must be supplied, or an
     * IllegalStateException names the missing class; the parsing, database and playback modules
     * fall back to new instances. For example, a builder given only the two required modules
     * builds with three defaulted ones.
     */
    public MobileEngineComponent build() {
      if (audioEngineModule == null) {
        throw new IllegalStateException(AudioEngineModule.class.getCanonicalName() + " must be set");
      }
      if (parsingModule == null) {
        this.parsingModule = new ParsingModule();
      }
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (playbackModule == null) {
        this.playbackModule = new PlaybackModule();
      }
      return new DaggerMobileEngineComponent(this);
    }

    public Builder audioEngineModule(AudioEngineModule audioEngineModule) {
      this.audioEngineModule = Preconditions.checkNotNull(audioEngineModule);
      return this;
    }

    public Builder parsingModule(ParsingModule parsingModule) {
      this.parsingModule = Preconditions.checkNotNull(parsingModule);
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder databaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    public Builder playbackModule(PlaybackModule playbackModule) {
      this.playbackModule = Preconditions.checkNotNull(playbackModule);
      return this;
    }
  }
}
