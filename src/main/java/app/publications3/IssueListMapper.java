/*
 * Turns a loaded catalog list into a Single of a Pair, fetching issue dates for the Pair key's ids
 * when there is something to fetch. The sentinel emptyResponse and a real empty list both
 * short-circuit to a Pair with a null first element. Otherwise it picks an end date and the ids
 * from the owner repository. It then runs MultiIssueDateFetcher for several ids or
 * IssueDateFetcher for one, on the computation scheduler, and maps the dates together with the
 * catalog through ResultMapper.
 */
package app.publications3;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.Iterator;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import app.common.Result;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.Pair;
import app.article2.ResultMapper;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

public final class IssueListMapper implements Function {

	public final List emptyResponse;
	public final LatestIssuesRepository owner;
	public final Pair key;
	public final Result resource;
	public final boolean refresh;

	public IssueListMapper(final List emptyResponse,
			final LatestIssuesRepository latestIssuesRepository,
			final Pair keys,
			final Result news,
			final boolean refresh) {
		this.emptyResponse = emptyResponse;
		this.owner = latestIssuesRepository;
		this.key = keys;
		this.resource = news;
		this.refresh = refresh;
	}

	@Override
	public final Object apply(final Object t) {
		final List emptyResponse = this.emptyResponse;
		final LatestIssuesRepository owner = this.owner;
		final Pair key = this.key;
		final Result news = this.resource;
		final boolean refresh = this.refresh;
		final List catalog = (List)t;

		Single result;
		// This is a reference comparison, so only the sentinel list from EmptyCatalogMapper takes
		// this branch, and it is passed through unchanged.
		if (catalog == emptyResponse) {
			final Pair cache = new Pair(null, t);
			result = new SingleJust<>(cache);
		} else {
			// A genuinely empty catalog yields EmptyList.INSTANCE instead of the input list.
			if (catalog.size() == 0) {
				final Pair cache = new Pair(null, EmptyList.INSTANCE);
				result = new SingleJust<>(cache);
			} else {
				final Ref.ObjectRef endDate = new Ref.ObjectRef();
				// The stored load time for this key becomes the end date only when not refreshing.
				// A refresh leaves the end date null, so the fetchers request without an end-date
				// bound.
				if (!refresh) {
					final Date d = owner.loadTimes.get(key);
					if (d != null) {
						endDate.element = d;
					}
				}
				final List cids = owner.splitKeys(key);
				int pastPage = 0;
				Single result1;
				// Several ids go to the multi-id request, which needs a skip count, and a single
				// id goes to the single-id request.
				if (cids.size() > 1) {

					// number of loaded items sharing the last item's date, sent as the skip count
					List issues = (List)news.getValue();
					// Every item in the list whose issueDate equals the last item's date is
					// counted, not only the trailing run. Example: items with dates A, B, B give a
					// skip of 2. A null value or an empty list leaves the skip at 0.
					if (issues != null) {
						if (!issues.isEmpty()) {
							Date last = ((CatalogItem)CollectionsKt.last(issues)).issueDate;
							pastPage = 0;
							final List reversed = CollectionsKt.asReversed(issues);
							final Iterator ri = reversed.iterator();
							while (ri.hasNext()) {
								final CatalogItem item = (CatalogItem)ri.next();
								if (Intrinsics.areEqual(item.issueDate, last)) {
									pastPage++;
								}
							}
						}
					}
					final MultiIssueDateFetcher provider =
							new MultiIssueDateFetcher(cids, endDate, refresh, owner, pastPage, key);
					result1 = new SingleFromCallable<>(provider);
				} else {
					IssueDateFetcher provider = new IssueDateFetcher(cids, key, refresh, owner, endDate);
					result1 = new SingleFromCallable<>(provider);

				}
				// The fetch is subscribed on the computation scheduler, so the blocking HTTP call
				// in the callable runs off the caller's thread.
				final Function mapped = new ResultMapper(catalog, 1);
				result = result1
						.subscribeOn(Schedulers.computation())
						.map(mapped);
			}
		}
		return result;
	}
}
