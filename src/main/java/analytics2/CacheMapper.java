package analytics2;

import nl.Observable;
import nl.Observable2;

import ql.Function;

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
            // A version newer than a cached copy forces a fresh load.
            final Observable2<TrackerSession> profile2 = cache.getProfile(profile.id, profile.version, cache.profileMemory);
            return profile2.toObservable();
        }
        AnalyticsCache cache = this.cache;
        final Observable2<TrackerSession> profile2 = cache.getProfile(profile.id, profile.version, cache.profileStore);
        return profile2.toObservable();
    }
}
