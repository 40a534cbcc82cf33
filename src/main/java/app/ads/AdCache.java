package app.ads;

import android.content.Context;

import app.common.SearchViewModel;

import java.util.List;
import java.util.Map;

import loaders.StoredConfigLoader;

import app.settings2.AppConfig;

/**
 * Holds ad configs grouped by placement; readers see an initial empty value until the stored
 * configs load.
 */
public final class AdCache {
    public final Context context;
    public final AppConfig config;
    public final SearchViewModel repository;
    public String tag;
    public final km.a_2<Map<Placement, List<AdConfig>>> adsByPlacement;

    public AdCache(Context context, AppConfig config, SearchViewModel repository) {
        this.context = context;
        this.config = config;
        this.repository = repository;
        tag = AdCache.class.getSimpleName();
        adsByPlacement = km.a_2.s(om.u_2.a);
        // Load the configuration asynchronously when ads are enabled
        if (config.ads.enabled) {
            // Loading runs off the main thread; with ads disabled the map stays at its initial
            // value.
            StoredConfigLoader loader = new StoredConfigLoader(this);
            nl.v_2 source = new am.k_2<>(loader, 1);
            nl.u_2 scheduler = jm.a_2.c;
            nl.v_2 scheduled = source.C(scheduler).s(scheduler);
            CacheCallback onLoaded = new CacheCallback(this, 0);
            CacheCallback onFailed = new CacheCallback(this, 1);
            scheduled.c(new ul.g_2<>(onLoaded, onFailed));
        }
    }

    // Returns the first cached config for the placement that has the given position
    public final <T extends AdConfig> T getConfig(Placement placement, Position position) {
        // Reads the current value without subscribing, so this may return null before loading
        // completes.
        Map<Placement, List<AdConfig>> map = adsByPlacement.t();
        if (map != null) {
            List<AdConfig> configs = map.get(placement);
            if (configs != null) {
                for (AdConfig adConfig : configs) {
                    if (adConfig.position == position) {
                        return (T) adConfig;
                    }
                }
            }
        }
        return null;
    }

    // Counts the (placement, position) pairs that have a cached config
    public final int countConfigs(nm.g_2... pairs) {
        int count = 0;
        for (nm.g_2 pair : pairs) {
            // Each pair with a config adds one; duplicate pairs are counted each time.
            count += getConfig((Placement) pair.a, (Position) pair.b) == null ? 0 : 1;
        }
        return count;
    }
}
