/*
 * Stores a fetched list of issue profiles in AnalyticsCache.issueListStore under the key given at
 * construction. It runs when the issue-profile request succeeds, and every kind stores the list
 * the same way.
 */
package analytics2;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class CachePutConsumer implements Consumer<List<AnalyticProfile>> {
	public final AnalyticsCache cache;
	public final String key;
	public final int kind;

	public CachePutConsumer(AnalyticsCache cache, String key, int kind) {
		this.kind = kind;
		this.cache = cache;
		this.key = key;
	}

	@Override
	public final void accept(List<AnalyticProfile> value) {
		AnalyticsCache cache;
		String key;
		if (kind == 0) {
			cache = this.cache;
			key = this.key;
			cache.issueListStore.put(key, value);
			return;
		}
		cache = this.cache;
		key = this.key;
		cache.issueListStore.put(key, value);
	}
}
