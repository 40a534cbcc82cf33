/*
 * Holds ad configurations grouped by placement in a BehaviorSubject, which starts as an empty map
 * so lookups made before any load return null. When ad display is enabled in the config, the
 * constructor runs a RequestTask callable on the io scheduler. A successful result goes to
 * CacheCallback kind 0, which publishes the map. A failure goes to kind 1, which only logs it.
 * getAd scans the current list for a placement and returns the first config whose position
 * matches. getBanner casts that result, and countAds counts the pairs that resolve to a config.
 */
package app.ads;

import android.content.Context;

import app.common.SearchViewModel;

import java.util.List;
import java.util.Map;

import app.dispatch2.RequestTask;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import app.settings2.AppConfig;

public final class AdCache {
    public final Context context;
    public final AppConfig config;
    public final SearchViewModel repository;
    /**
     * tag is also the name of the private file that CacheCallback.saveConfigs writes, so renaming
     * it changes where configs are stored.
     */
    public String tag;
    public final BehaviorSubject<Map<Placement, List<AdConfig>>> adsByPlacement;

    public AdCache(Context context, AppConfig config, SearchViewModel repository) {
        this.context = context;
        this.config = config;
        this.repository = repository;
        tag = AdCache.class.getSimpleName();
        // The empty default lets getAd return null instead of failing while the load is still
        // running or after it has failed.
        adsByPlacement = BehaviorSubject.createDefault(MapsKt.emptyMap());
        // Load the configuration asynchronously when ads are enabled
        if (config.advertisementSettings.isAdvertisementDisplayEnabled) {
            RequestTask loader = new RequestTask(this);
            Single source = new SingleFromCallable<>(loader);
            Scheduler scheduler = Schedulers.io();
            // Both subscribeOn and observeOn use io, so the callable and the CacheCallback that
            // handles its result run off the main thread.
            Single scheduled = source.subscribeOn(scheduler).observeOn(scheduler);
            // Kind 0 casts the success value to a map and publishes it as is; kind 1 logs the
            // error and leaves the empty default in place.
            CacheCallback onLoaded = new CacheCallback(this, 0);
            CacheCallback onFailed = new CacheCallback(this, 1);
            scheduled.subscribe(new ConsumerSingleObserver<>(onLoaded, onFailed));
        }
    }

    // Returns the first cached config for the placement that has the given position
    public final AdConfig getAd(Placement placement, Position position) {
        Map<Placement, List<AdConfig>> map = adsByPlacement.getValue();
        if (map != null) {
            List<AdConfig> configs = map.get(placement);
            if (configs != null) {
                for (AdConfig adConfig : configs) {
                    // Only the first match is returned, so any later config with the same
                    // placement and position is never reached.
                    if (adConfig.getPosition() == position) {
                        return adConfig;
                    }
                }
            }
        }
        return null;
    }

    /** The banner configured for the slot (getAd under the name the hub uses); null when none. */
    @SuppressWarnings("unchecked")
    public final <T extends AdConfig> T getBanner(Placement placement, Position position) {
        return (T) getAd(placement, position);
    }

    // Counts the (placement, position) pairs that have a cached config
    public final int countAds(Pair... pairs) {
        int count = 0;
        for (Pair pair : pairs) {
            // Each pair is looked up on its own, so duplicate pairs count twice; for example,
            // three pairs of which two have configs give 2.
            count += getAd((Placement) pair.getFirst(), (Position) pair.getSecond()) == null ? 0 : 1;
        }
        return count;
    }
}
