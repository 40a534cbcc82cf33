/*
 * Holds the featured-content state: the publication and content results, the last query, a mirovik
 * config and its country. It also keeps an article cache and a Moshi adapter for hot-spot
 * responses. The results start as Idle, and resetCaches returns them to Idle. On construction it
 * may subscribe a status handler to the sync manager. getService picks the service to query,
 * depending on whether the reader manager is active.
 */
package app.publications3;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.evsanor.pressreader.android.publications.model.FeaturedContentHotSpotResponse;
import com.squareup.moshi.JsonAdapter;

import api.MoshiFactory;

import cache.ArticleCache;
import services.ServiceHolder;
import kotlin.collections.CollectionsKt;
import app.common.Result;
import app.di.AppComponent4;
import io.reactivex.disposables.CompositeDisposable;
import dralalia.MirovikInfo;

import java.util.List;

public final class FeaturedRepository {

	/**
	 * Static, so this list is shared by every FeaturedRepository instance rather than owned by
	 * one.
	 */
	public static List<Document> documents;
	public final CompositeDisposable subscriptions = new CompositeDisposable();
	public final ArticleCache cache = new ArticleCache(22);
	/**
	 * Idle marks a result that has not been loaded yet; resetCaches sets both results back to this
	 * state.
	 */
	public Result<List<FeaturedContent.FeaturedContentPublication>> featuredPublications =
			new Result.Idle<>();
	public Result<List<FeaturedContent>> featuredContent = new Result.Idle<>();
	public String lastQuery = "";
	public MirovikInfo config;
	// Country of the last loaded mirovik; empty when none is known.
	public String currentCountry = "";
	public final JsonAdapter<FeaturedContentHotSpotResponse> hotSpotAdapter =
			MoshiFactory.moshi.adapter(FeaturedContentHotSpotResponse.class);

	public FeaturedRepository() {
		PublicationStatusHandler statusConsumer = new PublicationStatusHandler(this, 0);
		// The sync subscription exists only when the syncEnabled feature flag is on at
		// construction time. It is held in subscriptions, so disposing that composite stops the
		// handler.
		if (AppComponent4.getInstance().getAppSettings().featureFlags.syncEnabled) {
			subscriptions.add(
					AppComponent4.getInstance().getSyncManager().subscribe(statusConsumer));
		}
	}

	/**
	 * Returns the first of the history manager's current services while the reader manager is
	 * active, and the globally held service otherwise.
	 */
	public final Service getService() {
		if (AppComponent4.getInstance().getReaderManager().isActive()) {
			List<Service> services =
					AppComponent4.getInstance().getHistoryManager().getCurrentServices();
			// firstOrNull returns null for an empty list, so callers must handle a null service.
			return CollectionsKt.firstOrNull(services);
		} else {
			return ServiceHolder.getService();
		}
	}

	public final void resetCaches() {
		featuredPublications =
				new Result.Idle<>();
		featuredContent = new Result.Idle<>();
	}
}
