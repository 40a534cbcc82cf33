/*
 * Caches newspaper catalogs per NewspaperFilter and loads missing ones in the background.
 * fetchCatalog stores a Loading result, runs a service call chained into a catalog load on the io
 * scheduler, and delivers the outcome on the main thread. ResourceLoadConsumer then stores the
 * outcome, and ActionDispatcher is passed as the error handler. A request made during a running
 * load is recorded in pendingRefresh and replayed when that load finishes. Event-bus consumers,
 * also on the main thread, prune the cache when services change or when favorite or featured
 * publications change.
 */
package app.publications3;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import api.ChainedFunction;

import bus.EventBus;
import kotlin.collections.CollectionsKt;
import app.common.Result;
import kotlin.LazyKt;
import app.di.AppComponent4;
import io.reactivex.disposables.CompositeDisposable;
import app.ui.dispatch.ActionDispatcher;
import app.events2.PublicationFavoriteChanged;
import events.PublicationFeaturedChanged;
import app.events2.ServiceFlag;
import app.events2.ServicePair;
import kotlin.jvm.functions.Function1;
import kotlin.Lazy;
import kotlin.Unit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Single;
import app.tasks.ServiceCallable;
import app.resources.ScreenUtils;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class NewspaperCatalog {

	/**
	 * Holds the event-bus subscriptions made in the constructor; clear() does not touch them.
	 */
	public final CompositeDisposable subscriptions = new CompositeDisposable();
	/**
	 * Holds only in-flight catalog loads, so clear() can dispose them without dropping the event
	 * subscriptions.
	 */
	private final CompositeDisposable loads = new CompositeDisposable();
	/**
	 * Resolved on first access through ServiceResolver, which returns the catalog manager from the
	 * app component.
	 */
	public final Lazy newspaperDao = LazyKt.lazy(ServiceResolver.INSTANCE);
	/** The newspaper DAO (newspaperDao) under the name the catalog loaders read. */
	public final Lazy services = newspaperDao;
	/**
	 * Per-filter load state. It is read and written on the main thread by fetchCatalog, the load
	 * callbacks and the event consumers.
	 */
	public final HashMap<NewspaperFilter, Result<List<CatalogItem>>> catalogs = new HashMap<>();
	/**
	 * Marks filters that were requested again while a load was running; ResourceLoadConsumer reads
	 * and clears the mark.
	 */
	public final HashMap<NewspaperFilter, Boolean> pendingRefresh = new HashMap<>();

	public NewspaperCatalog() {
		// Kinds 0 and 1 prune catalogs on service changes, kind 2 drops favorites catalogs and
		// kind 3 drops featured catalogs.
		NewspaperEventConsumer cns = new NewspaperEventConsumer(this, 0);
		subscriptions.add(
				EventBus.instance.listen(ServiceFlag.class).observeOn(
						AndroidSchedulers.mainThread()).subscribe(cns));

		cns = new NewspaperEventConsumer(this, 1);
		subscriptions.add(
				EventBus.instance.listen(ServicePair.class).observeOn(
						AndroidSchedulers.mainThread()).subscribe(cns));

		cns = new NewspaperEventConsumer(this, 2);
		subscriptions.add(
				EventBus.instance.listen(PublicationFavoriteChanged.class).observeOn(
						AndroidSchedulers.mainThread()).subscribe(cns));

		cns = new NewspaperEventConsumer(this, 3);
		subscriptions.add(
				EventBus.instance.listen(PublicationFeaturedChanged.class).observeOn(
						AndroidSchedulers.mainThread()).subscribe(cns));
	}

	/**
	 * Clearing drops in-flight loads, so no callback writes into the maps
	 * after they are cleared; later loads still run.
	 */
	public final void clear() {
		pendingRefresh.clear();
		catalogs.clear();
		loads.clear();
	}

	/**
	 * Removes every cached catalog whose filter's first service is no longer among the history
	 * manager's services.
	 */
	public final void removeStaleCatalogs() {
		final List<Service> services = AppComponent4.getInstance().getHistoryManager().getServices();
		final Iterator iterator = catalogs.entrySet().iterator();
		while (iterator.hasNext()) {
			final Map.Entry entry = (Map.Entry)iterator.next();
			final Object key = entry.getKey();

			final NewspaperFilter filter = (NewspaperFilter)key;
			boolean remove;
			// CollectionsKt.first throws when a filter has no services, so every cached filter is
			// expected to have at least one.
			if (!services.contains(CollectionsKt.first(filter.services))) {
				remove = true;
			} else {
				remove = false;
			}
			if (remove) {
				iterator.remove();
			}
			// This runs for every entry, so pending reload marks are cleared for kept catalogs as
			// well as removed ones.
			pendingRefresh.remove(entry.getKey());
		}
	}

	/**
	 * Same as fetchCatalog with reload false, so an empty-sentinel outcome completes without
	 * calling the callback.
	 */
	public final Result<List<CatalogItem>> loadCatalog(final NewspaperFilter filter,
			final Function1<? super Result<List<CatalogItem>>, Unit> done) {
		return this.fetchCatalog(filter, false, done);
	}

	/**
	 * Returns the filter's current result after any load has been started. If a load starts, the
	 * result is the new Loading state; if no load is needed or the filter has no service, it is
	 * whatever was cached, possibly null.
	 */
	public final Result<List<CatalogItem>> fetchCatalog(final NewspaperFilter filter,
			final boolean reload,
			final Function1<? super Result<List<CatalogItem>>, Unit> completion) {
		Result<List<CatalogItem>> value = catalogs.get(filter);
		if (value instanceof Result.Loading) {
			// already loading: reload once the running load finishes
			pendingRefresh.put(filter, Boolean.TRUE);
		} else if (ScreenUtils.shouldLoad(value)) {
			// A missing entry is treated as Idle, so the loading state and later results derive
			// from a fresh Idle.
			final Result catalog = catalogs.get(filter);
			final Result requestResource = catalog != null ? catalog : new Result.Idle();

			final Service service;
			if (!filter.services.isEmpty()) {
				service = filter.services.get(0);
			} else {
				service = null;
			}

			// A filter with no services starts nothing and stores no Loading state.
			if (service != null) {
				final ServiceCallable resourceRequest = new ServiceCallable(service, 10);
				final List emptyResponse = new ArrayList();
				// The Loading result keeps the previous value and sticky flag, so callers can show
				// old data while the reload runs.
				catalogs.put(filter, requestResource.loading(requestResource.valueOrNull(), requestResource.getSticky()));

				final CompositeDisposable subs = loads;
				final Single request = new SingleFromCallable<>(resourceRequest);
				final Single response = new io.reactivex.internal.operators.single.SingleFlatMap<>(request,
						new ChainedFunction(emptyResponse, this, filter));
				// The work runs on the io scheduler, and results come back on the main thread so
				// that the map writes do not race the event consumers.
				final Single observable = response
						.subscribeOn(Schedulers.io()).observeOn(
								AndroidSchedulers.mainThread());
				// The reload flag becomes the consumer's notifyEmpty flag, so only reloads report
				// an empty-sentinel outcome to the callback.
				final ResourceLoadConsumer next = new ResourceLoadConsumer(this, filter,
						emptyResponse, requestResource, reload, completion);
				final ActionDispatcher err = new ActionDispatcher(requestResource, this, filter, completion);
				final ConsumerSingleObserver observer = new ConsumerSingleObserver(next, err);

				observable.subscribe(observer);
				// Adding the observer to loads lets clear() dispose it, so its callbacks no longer
				// write into the cleared maps.
				subs.add(observer);
			}
			// Re-read so that a started load returns the Loading result just stored.
			value = catalogs.get(filter);
		}
		return value;
	}

}
