/*
 * Maps the outcome of a config request inside WelriZoConfigRepository.loadConfig. Type 0, used
 * with map, stores a fetched config. Type 1, used with onErrorReturn, ignores the error and yields
 * the repository's cachedConfig.
 */
package app.welrizo;

import android.content.SharedPreferences;

import com.squareup.moshi.JsonAdapter;

import io.reactivex.functions.Function;

public final class ConfigStoreMapper implements Function {
   public final WelriZoConfigRepository repository;
   public final int type;

   public ConfigStoreMapper(WelriZoConfigRepository repository, int type) {
      this.type = type;
      this.repository = repository;
   }

   @Override
   public final Object apply(Object input) {
      int kind = this.type;
      WelriZoConfigRepository repo = this.repository;
      if(kind != 0) {
         // a failed request falls back to the cached config
         return repo.cachedConfig;
      } else {
         WelriZoConfig config = (WelriZoConfig)input;
         SharedPreferences storage = repo.storage;
         // The config is written as JSON under "config" so the repository constructor can restore
         // it on a later start, and apply() commits the write asynchronously.
         SharedPreferences.Editor editor = storage.edit();
         JsonAdapter<WelriZoConfig> adapter = repo.configAdapter;
         editor.putString("config", adapter.toJson(config));
         editor.apply();
         repo.cachedConfig = config;
         repo.settings.analyticsSettings.kymReadThreshold = config.readTrackThreshold;
         return config;
      }
   }
}
