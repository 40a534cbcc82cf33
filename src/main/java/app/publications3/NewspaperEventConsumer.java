/*
 * Event-bus consumer for NewspaperCatalog, chosen by kind. Kinds 0 and 1 prune catalogs whose
 * service is gone. Kind 2 drops all Favorites-mode catalogs and posts a PlaceholderEvent, and any
 * other kind drops all Featured-mode catalogs and posts a FeaturedPlaceholderEvent. Both drops
 * also clear the matching pending-reload marks.
 */
package app.publications3;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import bus.EventBus;
import events.FeaturedPlaceholderEvent;
import app.events2.PlaceholderEvent;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class NewspaperEventConsumer implements Consumer {

	public final NewspaperCatalog owner;
	public final int kind;

	public NewspaperEventConsumer(final NewspaperCatalog owner, final int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void accept(final Object t) {
		switch (this.kind) {
			// Both service events are handled the same way; only the event type differs.
			case 0: {
				final NewspaperCatalog owner = this.owner;
				owner.removeStaleCatalogs();
				return;
			}
			case 1: {
				final NewspaperCatalog owner = this.owner;
				owner.removeStaleCatalogs();
				return;
			}
			case 2: {
				final NewspaperCatalog owner = this.owner;

				// drop every cached favorites catalog
				Iterable keys = owner.catalogs.keySet();
				ArrayList matches = new ArrayList<>();
				// Matching keys are collected first and removed afterwards, because removing from
				// the map while iterating its keySet would throw a
				// ConcurrentModificationException.
				for (Object key : keys) {
					NewspaperFilter filter = (NewspaperFilter)key;
					if (Boolean.valueOf(filter.mode == NewspaperFilter.FilterMode.Favorites)) {
						matches.add(key);
					}
				}
				// Clearing the pending mark too means an in-flight load for this filter will not
				// start a follow-up reload.
				for (Object match : matches) {
					NewspaperFilter filter = (NewspaperFilter)match;
					owner.catalogs.remove(filter);
					owner.pendingRefresh.remove(filter);
				}
				EventBus bus = EventBus.instance;
				// Posted only after the cache is cleared, so listeners that reload see no stale
				// favorites entry.
				bus.subject.onNext(new PlaceholderEvent());
				return;
			}
			default: {
				final NewspaperCatalog owner = this.owner;

				// drop every cached featured catalog
				Iterable keys = owner.catalogs.keySet();
				ArrayList matches = new ArrayList<>();
				for (Object key : keys) {
					NewspaperFilter filter = (NewspaperFilter)key;
					if (Boolean.valueOf(filter.mode == NewspaperFilter.FilterMode.Featured)) {
						matches.add(key);
					}
				}
				for (Object match : matches) {
					NewspaperFilter filter = (NewspaperFilter)match;
					owner.catalogs.remove(filter);
					owner.pendingRefresh.remove(filter);
				}
				EventBus bus = EventBus.instance;
				bus.subject.onNext(new FeaturedPlaceholderEvent());
				return;
			}
		}
	}

}
