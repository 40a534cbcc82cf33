/*
 * Turns an article or an issue into a stream of TrackerSession objects by running each of its
 * analytics profiles through CacheMapper. Profiles listed on the article itself are resolved
 * against the in-memory profile cache. Issue profiles come from AnalyticsCache.getIssueProfiles
 * and are resolved against the persistent store.
 */
package analytics2;

import android.content.Context;

import java.util.List;

import app.article2.Article;
import app.article2.Issue;

import io.reactivex.Observable;

import app.mapping.ResponseMapper;

import io.reactivex.internal.operators.observable.ObservableEmpty;
import io.reactivex.internal.operators.observable.ObservableFromIterable;

public final class AnalyticsRepository {
	public AnalyticsCache cache;

	public AnalyticsRepository(Context context) {
		cache = new AnalyticsCache(context);
	}

	public final Observable<TrackerSession> loadArticleTrackers(Article article) {
		List<AnalyticProfile> links = article.links;
		// A links list that is non-null but empty gives no trackers and does not fall back to the
		// issue.
		if (links != null) {
			AnalyticsCache cache = this.cache;
			return new ObservableFromIterable<>(links).flatMap(new CacheMapper(cache, 0));
		}
		Issue issue = article.issue;
		if (issue != null && issue.getLibraryItem() != null)
			return loadIssueTrackers(article.issue);
		// When there are no links and no issue with a library item, the stream completes without
		// emitting any items.
		return (Observable<TrackerSession>) (Observable) ObservableEmpty.INSTANCE;
	}

	/** The article's trackers, as loadArticleTrackers. */
	public final Observable<TrackerSession> load(Article article) {
		return loadArticleTrackers(article);
	}

	public Observable<TrackerSession> loadIssueTrackers(Issue issue) {
		AnalyticsCache cache = this.cache;
		return cache.getIssueProfiles(issue).toObservable().flatMap(ResponseMapper.LIST_TO_STREAM).flatMap(new CacheMapper(cache, 1));
	}
}
