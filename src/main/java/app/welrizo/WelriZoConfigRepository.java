/*
 * Supplies the WelriZoConfig, serving the in-memory copy while it is younger than the cache
 * timeout and otherwise fetching through the InterestsCache service on the io scheduler.
 * ConfigStoreMapper persists and caches a fetched config, and a failed fetch falls back to
 * whatever is cached. The constructor restores the last persisted config from the private
 * "WelriZoConfig" preferences, so the config survives restarts with its original loadedAt.
 */
package app.welrizo;

import android.content.Context;
import android.content.SharedPreferences;

import app.dispatch.Logger;

import app.dispatch2.RequestTask;

import interests.InterestsCache;

import app.settings2.AppConfig;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.Objects;

import io.reactivex.Single;

public final class WelriZoConfigRepository {
   public final InterestsCache service;
   public final AppConfig settings;
   public final long cacheTimeout;
   public final SharedPreferences storage;
   public final JsonAdapter<WelriZoConfig> configAdapter;
   /**
    * Null until a restore or fetch succeeds, written by ConfigStoreMapper, and returned as the
    * fallback when a fetch fails.
    */
   public WelriZoConfig cachedConfig;

   /** With the default cache timeout of 30 minutes. */
   public WelriZoConfigRepository(Context context, InterestsCache welriZoService, AppConfig appConfig) {
      this(context, welriZoService, appConfig, 0L, 8);
   }

   public WelriZoConfigRepository(Context context, InterestsCache welriZoService, AppConfig appConfig, long cacheTimeout, int defaultsMask) {
      // bit 8 marks the cache timeout as omitted, so 30 minutes are used
      long timeout = (defaultsMask & 8) != 0 ? 1800000L : cacheTimeout;
      this.service = welriZoService;
      this.settings = appConfig;
      this.cacheTimeout = timeout;
      this.storage = context.getSharedPreferences("WelriZoConfig", Context.MODE_PRIVATE);
      Moshi.Builder builder = new Moshi.Builder();
      builder.add(new com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory());
      // ConfigStoreMapper writes with this same adapter, so storing and restoring share one JSON
      // form.
      this.configAdapter = builder.build().adapter(WelriZoConfig.class);
      if(this.storage.contains("config")) {
         WelriZoConfig restored = null;
         try {
            String cfg = this.storage.getString("config", null);
            Objects.requireNonNull(cfg);
            // A null parse result leaves cachedConfig null, and a parse exception is logged and
            // also leaves it unset.
            WelriZoConfig welriZoConfig = this.configAdapter.fromJson(cfg);
            if(welriZoConfig != null) {
               appConfig.analyticsSettings.kymReadThreshold = welriZoConfig.readTrackThreshold;
               restored = welriZoConfig;
            }

            this.cachedConfig = restored;
         } catch (Exception ex) {
            Logger.error("WelriZoConfigRepository", ex);
         }
      }

   }

   public final Single<WelriZoConfig> loadConfig() {
      WelriZoConfig config = this.cachedConfig;
      // Example: with the 1800000 ms default, a config loaded 10 minutes ago is newer than now
      // minus 1800000, so it is returned without a request.
      if(config != null && config.loadedAt > System.currentTimeMillis() - this.cacheTimeout) {
         return Single.just(this.cachedConfig);
      } else {
         InterestsCache kymService = this.service;
         Objects.requireNonNull(kymService);
         return (new io.reactivex.internal.operators.single.SingleFromCallable<>(new RequestTask(kymService))).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new ConfigStoreMapper(this, 0)).onErrorReturn(new ConfigStoreMapper(this, 1));
      }
   }
}
