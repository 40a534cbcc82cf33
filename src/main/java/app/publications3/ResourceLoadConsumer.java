/*
 * Success callback for a NewspaperCatalog load. It stores the outcome for the filter, reports it
 * through the completion callback, and then replays a reload if one was requested during the load.
 * The identical sentinel emptyResponse list means no catalog was produced. In that case the
 * pre-load result is restored and a failure is reported only when notifyEmpty is set.
 */
package app.publications3;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.common.Result;
import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ResourceLoadConsumer implements Consumer {

	public final NewspaperCatalog owner;
	public final List emptyResponse;
	public final Result resource;
	public final Function1 completion;
	public final boolean notifyEmpty;
	public final NewspaperFilter filter;

	public ResourceLoadConsumer(
			final NewspaperCatalog owner,
			final NewspaperFilter filter,
			final List emptyResponse,
			final Result result,
			final boolean notifyEmpty,
			final Function1 completion) {
		this.owner = owner;
		this.filter = filter;
		this.emptyResponse = emptyResponse;
		this.resource = result;
		this.notifyEmpty = notifyEmpty;
		this.completion = completion;
	}

	@Override
	public final void accept(final Object t) {
		final NewspaperCatalog owner = this.owner;
		final NewspaperFilter filter = this.filter;
		final List emptyResponse = this.emptyResponse;
		final Result resource = this.resource;
		final boolean notifyEmpty = this.notifyEmpty;
		final Function1 completion = this.completion;
		final List items = (List)t;
		// The pending flag is read before any map writes, and a missing entry counts as false.
		final Boolean pendingReload = owner.pendingRefresh.get(filter);
		final boolean needsReload = null == pendingReload ? Boolean.FALSE : pendingReload;

		// A reference check against this load's own sentinel; a real empty list takes the success
		// branch instead.
		if (items == emptyResponse) {
			// Restoring the pre-load result replaces the Loading state, so the next fetchCatalog
			// call is not treated as already loading.
			owner.catalogs.put(filter, resource);
			if (notifyEmpty) {
				// The failure carries an empty message, the flag true, and the previous value and
				// sticky flag, so old data survives.
				final Result next = resource.failure("", true, resource.valueOrNull(), resource.getSticky());
				completion.invoke(next);
			}
		} else {
			// A real list, even an empty one, is stored as Success and always reported.
			final Result.Success next = resource.success(items, resource.getSticky());
			owner.catalogs.put(filter, next);
			completion.invoke(next);
		}

		// a reload was requested while this load was running
		if (needsReload) {
			// The mark is removed before reloading. Otherwise the reload's own consumer would see
			// it and start yet another load.
			owner.pendingRefresh.remove(filter);
			owner.loadCatalog(filter, completion);
		}
	}
}
