/*
 * Keeps the bundle catalog and the user's bundle collections for the current service as replayed
 * Result streams, and reloads them when the service changes or a stored state asks for a reload.
 * The constructor seeds every state with Idle, subscribes five EventBus event types on the main
 * thread and then calls refresh. refresh starts background fetches whose results go to
 * CursorMapper and LoadCallback, then rebuilds combined subscriptions over the state subjects.
 * loadBundles runs a computation pass over a fetched bundle list. reloadBundles either runs that
 * pass at once or only marks it pending, using the bundlesLoaded and bundlesPending flags.
 */
package app.bundles;

import android.content.Context;

import analytics.ConfigMapper;
import app.auth.DataFetcher;
import app.common.Result;
import app.di.AppComponent4;
import app.dispatch2.Combiners;
import bus.EventBus;
import app.events2.BundlePurchased;
import app.events2.CatalogListHolder;
import app.events2.CatalogListResult;
import app.events2.ServiceFlag;
import app.events2.ServicePair;
import app.dispatch6.CursorMapper;
import app.resources.ScreenUtils;
import services.ServiceHolder;
import app.ui.dispatch.ActionDispatcher;

import bundles.UserBundleProduct;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.Single;

import kotlin.Pair;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.ReplaySubject;

public final class BundleCatalogController {
    public final Context context;
    /**
     * Holds the five EventBus subscriptions made in the constructor.
     */
    public final CompositeDisposable serviceDisposables;
    /**
     * Collects the fetch subscriptions started by refresh and the observers started by
     * loadBundles.
     */
    public final CompositeDisposable bundleDisposables;
    /**
     * Combined bundles-and-collections stream. refresh disposes and replaces it whenever it
     * reloads either part.
     */
    public Disposable bundlesSubscription;
    /**
     * Combined service-state-and-bundles stream, replaced only when refresh sees a different
     * service.
     */
    public Disposable serviceSubscription;
    /**
     * The service the last refresh ran for, compared with ServiceHolder's current service to
     * detect a change.
     */
    public Service service;
    /**
     * refresh sets this false when it restarts the bundle fetch, and loadBundles sets it true.
     * While it is true, reloadBundles only marks a pending load.
     */
    public boolean bundlesLoaded;
    /**
     * Set by reloadBundles when a load has already started. refresh and loadBundles clear it.
     */
    public boolean bundlesPending;
    /**
     * Each state subject keeps only its latest Result, and getValue reads it synchronously for the
     * reload checks.
     */
    public final ReplaySubject<Result<List<Bundle>>> bundlesState;
    public final ReplaySubject<Result<List<UserBundleProduct>>> collectionsState;
    public ReplaySubject<Result<List<Bundle>>> supplementsState;
    /**
     * Unlike the other states, this is a BehaviorSubject, which also keeps only the latest value
     * and starts at Idle.
     */
    public BehaviorSubject<Result<List<Pair<UserBundleProduct, Bundle>>>> regionalState;

    /** A subject that replays only its latest value, starting at initial. */
    private static <T> ReplaySubject<T> latestOf(T initial) {
        ReplaySubject<T> subject = ReplaySubject.createWithSize(1);
        subject.onNext(initial);
        return subject;
    }

    public BundleCatalogController(Context context) {
        this.context = context;
        this.serviceDisposables = new CompositeDisposable();
        this.bundleDisposables = new CompositeDisposable();
        // Seeding every subject lets combineLatest in refresh emit as soon as it subscribes,
        // without waiting for a first fetch.
        this.bundlesState = latestOf(new Result.Idle<List<Bundle>>());
        this.collectionsState = latestOf(new Result.Idle<List<UserBundleProduct>>());
        this.supplementsState = latestOf(new Result.Idle<List<Bundle>>());
        this.regionalState = BehaviorSubject.createDefault(new Result.Idle<List<Pair<UserBundleProduct, Bundle>>>());

        // Each bus event type gets its own EventConsumer, told apart by the indexes 0 to 4, and
        // observeOn delivers every event on the main thread.
        serviceDisposables.add(

                EventBus.INSTANCE.observe(ServicePair.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventConsumer(this, 0)));

        this.serviceDisposables.add(

                EventBus.INSTANCE
                        .observe(ServiceFlag.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventConsumer(this, 1)));

        this.serviceDisposables.add(

                EventBus.INSTANCE
                        .observe(BundlePurchased.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventConsumer(this, 2)));

        this.serviceDisposables.add(

                EventBus.INSTANCE
                        .observe(CatalogListResult.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventConsumer(this, 3)));

        this.serviceDisposables.add(
                EventBus.INSTANCE.observe(CatalogListHolder.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventConsumer(this, 4)));

        // Runs last, because refresh reads the subjects and adds to the disposables created above.
        this.refresh();
    }

    /**
     * Reloads whatever is stale for the current service. Example: the service is the same as last
     * time and bundlesState needs no reload per ScreenUtils.shouldReload, but collectionsState
     * does. Then only the collections fetch and the combined bundles stream restart, and
     * serviceSubscription stays.
     */
    public final void refresh() {
        Service service = ServiceHolder.getService();
        // With no current service nothing is fetched, and this.service keeps its old value.
        if (service == null) {
            return;
        }

        // Intrinsics.areEqual is a null-safe equals, so the first call, with this.service still
        // null, counts as a change.
        boolean serviceChanged = !Intrinsics.areEqual(service, this.service);
        boolean refreshBundles = serviceChanged || ScreenUtils.shouldReload(this.bundlesState.getValue());
        boolean refreshCollections = serviceChanged || ScreenUtils.shouldReload(this.collectionsState.getValue());
        // Assigned only after both reload decisions, because those decisions compare against the
        // old value.
        this.service = service;

        if (refreshBundles) {
            // Clears both flags so that a later reloadBundles takes the load path again instead of
            // only marking a pending load.
            this.bundlesLoaded = false;
            this.bundlesPending = false;
            // Pushes a Success holding a null list and false before fetching. The subject then
            // holds that object, which currentState captures and both callbacks receive.
            this.bundlesState.onNext(new Result.Success<List<Bundle>>(null, false));
            Result<List<Bundle>> currentState = this.bundlesState.getValue();
            // DataFetcher kind 3 runs on the io scheduler. onErrorReturn turns a fetch error into
            // a value through ConfigMapper.mapper2, so the error reaches CursorMapper as a result
            // rather than going to the LoadCallback error consumer.
            this.bundleDisposables.add(
                    Single.fromCallable(new DataFetcher(service, 3))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .onErrorReturn(ConfigMapper.mapper2)
                            .subscribe(new CursorMapper(currentState, this, service), new LoadCallback(currentState, this)));
        }

        if (refreshCollections) {
            // The same null-list Success placeholder as for bundles, kept in current so both
            // callbacks, kinds 1 and 2, receive it.
            Result.Success<List<UserBundleProduct>> current = new Result.Success<List<UserBundleProduct>>(null, false);
            this.collectionsState.onNext(current);
            // retry(3L) sits before observeOn, so up to three resubscriptions rerun the
            // DataFetcher call on the io scheduler. Only a fourth failure reaches the kind 2
            // callback.
            this.bundleDisposables.add(
                    Single.fromCallable(new DataFetcher(service, 2))
                            .subscribeOn(Schedulers.io())
                            .retry(3L)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new LoadCallback(this, current, 1), new LoadCallback(this, current, 2)));
        }

        if (refreshBundles || refreshCollections) {
            // Disposes the previous combined stream before the new one is subscribed, so their
            // BundleConsumers do not overlap.
            Disposable disposable = this.bundlesSubscription;
            if (disposable != null) disposable.dispose();
            this.bundlesSubscription =
                    Observable.combineLatest(this.bundlesState, this.collectionsState, Combiners.BUNDLES_WITH_COLLECTIONS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BundleConsumer(this, service, 1));
        }

        if (serviceChanged) {
            Disposable subscription = this.serviceSubscription;
            if (subscription != null) subscription.dispose();
            // Combines this service's state stream with bundlesState through
            // Combiners.CATALOG_WITH_BUNDLES. It is rebuilt only for a new service because the
            // stream is bound to that service.
            this.serviceSubscription = Observable.combineLatest(

                            AppComponent4.getInstance().serviceStateManager.subscribeToService(service),
                            this.bundlesState,
                            Combiners.CATALOG_WITH_BUNDLES)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BundleConsumer(this, service, 0));
        } else if (ScreenUtils.shouldReload(this.supplementsState.getValue())) {

            AppComponent4.getInstance().serviceStateManager.subscribeToService(service);
        }
    }

    /**
     * Marks the bundles as loaded, then runs PageSliderController over the given list on the
     * computation scheduler. The result goes to ActionDispatcher on the main thread and errors go
     * to LoadCallback kind 3; both callbacks receive the state read on entry.
     */
    public final void loadBundles(final Service service, List<Bundle> bundles) {
        // Read before anything else so that both callbacks get the state as it was when this load
        // started.
        final Result<List<Bundle>> placeholder = this.bundlesState.getValue();
        this.bundlesLoaded = true;
        this.bundlesPending = false;

        Single request = Single.fromCallable(new PageSliderController(service, this, bundles))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                new ActionDispatcher(
                        this,
                        placeholder,
                        bundles,
                        service
                ),
                new LoadCallback(this, placeholder, 3)
        );
        // ConsumerSingleObserver is itself a Disposable, so adding it lets bundleDisposables
        // cancel this load.
        request.subscribe(observer);
        this.bundleDisposables.add(observer);
    }

    /**
     * Acts only when there is a current service and bundlesState holds a non-null list. If a load
     * has already started, it only sets bundlesPending. Otherwise it calls loadBundles with that
     * list when no bundle in it has issues yet.
     */
    public final void reloadBundles() {
        Service team = ServiceHolder.getService();
        if (team == null)
            return;
        Result<List<Bundle>> result = this.bundlesState.getValue();
        List<Bundle> value = result == null ? null : result.getValue();
        if (value == null)
            return;
        // Becomes true only when the check below finds no bundle with a non-empty issues list.
        boolean quantityPartsReachedMax = false;
        if (this.bundlesLoaded) {
            this.bundlesPending = true;
        } else {
            Result<List<Bundle>> result2 = this.bundlesState.getValue();

            label_5:
            {
                label_6:
                {
                    // A null state or list here also falls through to the load.
                    if (result2 != null) {
                        List<Bundle> value2 = result2.getValue();
                        if (value2 != null) {
                            // Example: bundle A has no issues and bundle B has one. The loop
                            // passes A, stops at B, and breaking out of label_5 skips the load.
                            // With only A, the iterator runs out, label_6 is left and the load
                            // follows.
                            Iterator iterator = value2.iterator();
                            do {
                                if (!iterator.hasNext()) {
                                    break label_6;
                                }
                            } while (((Bundle) iterator.next()).issues.isEmpty());
                            // a bundle with issues already exists, nothing to load
                            break label_5;
                        }
                    }
                }
                quantityPartsReachedMax = true;
            }
            if (quantityPartsReachedMax) {
                this.loadBundles(team, value);
            }
        }
    }
}
