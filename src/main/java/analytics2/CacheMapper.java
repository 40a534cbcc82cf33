/*
 * Maps a profile reference, which supplies only an id and a minimum version, to the TrackerSession
 * that AnalyticsCache.getProfile produces. Kind 0 resolves against the in-memory profile cache,
 * and any other kind against the SharedPreferences-backed store. Only the second of these survives
 * a restart.
 */
package analytics2;

import io.reactivex.Observable;
import io.reactivex.Single;

import io.reactivex.functions.Function;

/**
 * Loads full profile object before sending tracker
 */
public final class CacheMapper implements Function<AnalyticProfile, Observable<TrackerSession>> {
    public final AnalyticsCache cache;
    public final int kind;

    public CacheMapper(AnalyticsCache cache, int kind) {
        this.kind = kind;
        this.cache = cache;
    }

    @Override
    public final Observable<TrackerSession> apply(AnalyticProfile profile) {
        if (kind == 0) {
            AnalyticsCache cache = this.cache;
            final Single<TrackerSession> profile2 = cache.getProfile(profile.id, profile.version, cache.profileMemory);
            return profile2.toObservable();
        }
        AnalyticsCache cache = this.cache;
        final Single<TrackerSession> profile2 = cache.getProfile(profile.id, profile.version, cache.profileStore);
        return profile2.toObservable();
    }
}
