/*
 * Caches issue results per (service, key string) in Idle-seeded ReplaySubjects of size one, and
 * caches section results per (service, section) in a plain map. A load first pushes a
 * Result.Success built from the cached value, which makes later observeIssues and getIssuesOrLoad
 * calls skip fetching. It then runs a DataFetcher call on the io scheduler, filters the result
 * through a NewspaperFilter and passes the outcome to handlers on the main thread. Requests,
 * callback subscriptions and two event-bus subscriptions share one CompositeDisposable, so clear
 * drops them together with the caches.
 */
package app.publications3;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.CidFilter;
import com.evsanor.pressreader.android.publications.model.PubHubConfigurationKt;
import com.evsanor.pressreader.android.publications.model.Section;
import app.common.Holder;
import app.common.Result;
import app.di.AppComponent4;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import bus.EventBus;
import kotlin.jvm.functions.Function1;
import app.ui.dispatch.ActionDispatcher;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;
import app.auth.ExternalAuthStep;
import app.auth.DataFetcher;
import app.dispatch.Logger;
import app.dispatch6.CursorMapper;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import observing.DefaultResultFilter;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.auth3.CallbackDispatcher;
import app.events2.ServiceFlag;
import app.events2.ServicePair;
import app.resources.ScreenUtils;
import io.reactivex.subjects.ReplaySubject;
import kotlin.text.StringsKt;
import io.reactivex.schedulers.Schedulers;
import kotlin.LazyKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A repository which loads issues per service and key and caches them for as long as the instance lives.
 */
public final class LatestIssuesRepository {
    /**
     * Compared with the size of a cached success in loadIfNeeded: exactly this many issues starts
     * a full load. Bit 0 of the constructor mask forces it to 31.
     */
    public final int pageSize;
    public final int cacheLimit;
    /**
     * clear() empties this, which disposes every request and subscription added here.
     */
    public final CompositeDisposable compositeDisposable;
    public final Lazy newspaperDao;

    public final HashMap<Pair<Service, String>, Date> loadTimes;
    /**
     * A key string may join several keys with commas, which loadIssues splits. In this class,
     * entries are added only by getIssuesSubject and removed only by clear and
     * removeStaleServices.
     */
    public final HashMap<Pair<Service, String>, ReplaySubject<Result<List<CatalogItem>>>> issueSubjects;
    /**
     * getIssuesOrLoad sets this to TRUE on a cached success; removeStaleServices drops the flag of
     * every key it visits.
     */
    public final HashMap<Pair<Service, String>, Boolean> refreshFlags;
    public final HashMap<Pair<Service, Section>, Result<List<CatalogItem>>> sectionIssues;
    public final HashMap<Pair<Service, Section>, Boolean> sectionRefreshFlags;

    /**
     * Follows the effective page size, so the no-argument constructor, which forces 31, always
     * gives true.
     */
    public final boolean paginated;

    public LatestIssuesRepository(int pageSize, int cacheLimit, int defaultsMask) {
        // Bit 0 of the mask selects the default page size, bit 1 the default cache limit
        if ((defaultsMask & 1) != 0) {
            pageSize = 31;
        }
        int limit = (defaultsMask & 2) != 0 ? 1000 : cacheLimit;
        this.pageSize = pageSize;
        this.cacheLimit = limit;
        compositeDisposable = new CompositeDisposable();
        newspaperDao = LazyKt.lazy(IssuesServiceProvider.INSTANCE);
        loadTimes = new HashMap<>();
        issueSubjects = new HashMap<>();
        refreshFlags = new HashMap<>();
        sectionIssues = new HashMap<>();
        sectionRefreshFlags = new HashMap<>();
        paginated = pageSize > 0;
        // Both event types arrive on the main thread, where the request handlers below also run.
        compositeDisposable.add(EventBus.INSTANCE.observe(ServiceFlag.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServiceChangeConsumer(this, 0)));
        compositeDisposable.add(EventBus.INSTANCE.observe(ServicePair.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServiceChangeConsumer(this, 1)));
    }

    /** The given page size with the default cache limit (1000). */
    public LatestIssuesRepository(int pageSize) {
        this(pageSize, 0, 2);
    }

    public LatestIssuesRepository() {
        // Both arguments are ignored because mask 3 overrides them.
        this(0, 0, 3);
    }

    // Calls observeIssues without a callback
    public static void observeIssuesDefault(LatestIssuesRepository repository, Pair key, Function1 callback, int defaultsMask) {
        // The callback and mask are ignored, so this only starts a first-page load when no Success
        // is cached.
        repository.observeIssues(key, null);
    }

    /**
     * Clear out the caches and dispose of any outstanding requests.
     */
    public final void clear() {
        refreshFlags.clear();
        issueSubjects.clear();
        loadTimes.clear();
        sectionRefreshFlags.clear();
        sectionIssues.clear();
        // This also disposes the two event-bus subscriptions from the constructor, so service
        // events are no longer handled afterwards. CompositeDisposable.clear, unlike dispose,
        // still accepts later requests.
        compositeDisposable.clear();
    }

    public final void removeStaleServices() {
        // Clear out the latest issues for services that are no longer in service list
        List<Service> validServices = AppComponent4.getInstance().getHistoryManager().getServices();
        Iterator<Map.Entry<Pair<Service, String>, ReplaySubject<Result<List<CatalogItem>>>>> iterator = issueSubjects.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<Pair<Service, String>, ReplaySubject<Result<List<CatalogItem>>>> next = iterator.next();
            // Example: with services [A], entries (A, "x") and (B, "x") leave only (A, "x");
            // membership is decided by Service equality.
            if (!validServices.contains(next.getKey().getFirst())) {
                iterator.remove();
            }
            // Runs for every visited entry, so kept keys lose their refresh flag too.
            refreshFlags.remove(next.getKey());
        }
        Iterator<Map.Entry<Pair<Service, Section>, Result<List<CatalogItem>>>> sectionIterator = sectionIssues.entrySet()
                .iterator();
        while (sectionIterator.hasNext()) {
            Map.Entry<Pair<Service, Section>, Result<List<CatalogItem>>> next = sectionIterator.next();
            if (!validServices.contains(next.getKey().getFirst())) {
                sectionIterator.remove();
            }
            sectionRefreshFlags.remove(next.getKey());
        }
    }

    /**
     * Example: "a,b" gives [a, b], "a" gives [a], and "a,,b" keeps an empty middle element. The
     * result always has at least one element.
     */
    public final List<String> splitKeys(Pair<Service, String> key) {
        return StringsKt.contains(key.getSecond(), ',', false)
                ? StringsKt.split(key.getSecond(), new char[]{','}, false, 0)
                : CollectionsKt.listOf(key.getSecond());
    }

    public final boolean loadIfNeeded(Pair<Service, String> key) {
        Result<List<CatalogItem>> issuesResult = getIssues(key);
        if (ScreenUtils.isLoading(issuesResult)) {
            return false;
        }
        // A success whose size differs from pageSize counts as complete and returns false, and a
        // null list counts as 0. Example: with pageSize 31, 31 cached issues go on to load, while
        // 20 cached issues return false.
        if (ScreenUtils.isSuccess(issuesResult)) {
            List<CatalogItem> issues = issuesResult.getValue();
            if ((issues == null ? 0 : issues.size()) != pageSize) {
                return false;
            }
        }
        Logger.debug("LatestIssuesRepository", "Loading all issues");
        // Passes false as firstPageOnly to the page mapper and the success handler.
        loadIssues(key, NoOpIssuesCallback.INSTANCE, false);
        return true;
    }

    public final void observeIssues(Pair<Service, String> key,
            Function1<? super Result<List<CatalogItem>>, Unit> callback) {
        ReplaySubject<Result<List<CatalogItem>>> subject = getIssuesSubject(key);
        Result<List<CatalogItem>> issuesResult = subject.getValue();
        // Idle, failures and any other value that is not a Success start a first-page load. The
        // marker that loadIssues pushes is a Success, so a running load is not repeated.
        if (!(issuesResult instanceof Result.Success)) {
            Logger.debug("LatestIssuesRepository", "Loading first page of issues");
            loadIssues(key, NoOpFirstPageCallback.INSTANCE, true);
        }
        if (callback != null) {
            CompositeDisposable disposables = compositeDisposable;
            DefaultResultFilter filter = DefaultResultFilter.INSTANCE;
            // The holder hands ActionDispatcher its own subscription, which exists only once
            // subscribe returns.
            Holder<Disposable> holder = new Holder<>();
            Disposable disposable = subject.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ActionDispatcher(filter, callback, disposables, holder));
            holder.value = disposable;
            if (!disposable.isDisposed()) {
                disposables.add(holder.value);
            }
        }
    }

    /**
     * The issues of key as they change: starts the first-page load unless a success is cached
     * (as observeIssues does) and hands back the key's replayed results.
     */
    public final io.reactivex.Observable<Result<List<CatalogItem>>> load(Pair<Service, String> key) {
        observeIssues(key, null);
        return getIssuesSubject(key);
    }

    public final void loadIssues(Pair<Service, String> key,
            Function1<? super Result<List<CatalogItem>>, Unit> callback, boolean firstPageOnly) {
        ReplaySubject<Result<List<CatalogItem>>> issuesSubject = getIssuesSubject(key);
        // Non-null because getIssuesSubject seeds each new subject with Idle.
        Result issuesResult = issuesSubject.getValue();
        Service service = key.getFirst();
        // Pushed synchronously before the fetch and keeps the cached list and sticky flag.
        // Observers see it at once, and observeIssues starts no second load in the meantime.
        issuesSubject.onNext(issuesResult.success(issuesResult.valueOrNull(), issuesResult.getSticky()));

        // One key enters the filter as its single key with an empty key list; several keys enter
        // as the list with no single key. Example: "a" gives single "a" and []; "a,b" gives null
        // and [a, b].
        List<String> keys = splitKeys(key);
        NewspaperFilter.FilterMode filterMode = NewspaperFilter.FilterMode.All;
        NewspaperFilter.SortType sortType = NewspaperFilter.SortType.Date;
        String singleKey = keys.size() <= 1 ? CollectionsKt.firstOrNull(keys) : null;
        List keyList = keys.size() <= 1 ? EmptyList.INSTANCE : keys;
        List serviceList = Collections.singletonList(key.getFirst());
        NewspaperFilter newspaperFilter = new NewspaperFilter(filterMode, "", sortType, null, 0, null, null, null, null, null,
                null, false, null, singleKey, null, false, false, false, 0, 0, false, null, false, true, null, keyList, null,
                serviceList, null, null, null, null, -176168968);

        // A fresh list for each call, shared only by both mappers and the success handler of this
        // request.
        ArrayList issues = new ArrayList<>();
        CompositeDisposable disposables = compositeDisposable;
        // subscribeOn below puts this callable and the map step on the io scheduler; only the
        // handlers run on the main thread.
        DataFetcher request = new DataFetcher(service, 12);
        Single source = new SingleFromCallable<>(request);
        FilterIssuesMapper filterMapper = new FilterIssuesMapper(issues, this, newspaperFilter, 1);
        Single filtered = new SingleMap<>(source, filterMapper);
        IssueListMapper pageMapper = new IssueListMapper(issues, this, key, issuesResult, firstPageOnly);
        Single single = new SingleFlatMap<>(filtered, pageMapper).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Both handlers receive issuesResult, the value cached before the marker, not the marker
        // itself.
        ExternalAuthStep onSuccess = new ExternalAuthStep(this, key, issues, firstPageOnly, callback, issuesSubject,
                issuesResult);
        CursorMapper onError = new CursorMapper(issuesResult, issuesSubject, callback);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        single.subscribe(observer);
        // Added to the composite so that clear disposes an unfinished request before its handlers
        // run.
        disposables.add(observer);
    }

    public final Result<List<CatalogItem>> getIssuesOrLoad(Pair<Service, String> key,
            Function1<? super Result<List<CatalogItem>>, Unit> callback) {
        ReplaySubject<Result<List<CatalogItem>>> issuesSubject = getIssuesSubject(key);
        Result<List<CatalogItem>> issuesResult = issuesSubject.getValue();
        // On a cached Success, which includes the marker of a running load, the callback is
        // subscribed to the subject instead of fetching. The replay gives it the cached value
        // first.
        if (issuesResult instanceof Result.Success) {
            refreshFlags.put(key, Boolean.TRUE);
            // Another caller's load of the key is running: this caller hears its result too.
            observeIssues(key, callback);
        } else if (ScreenUtils.needsLoad(issuesResult)) {
            // Reached only when ScreenUtils.needsLoad accepts the value; otherwise this call
            // neither loads nor registers the callback.
            loadIssues(key, callback, true);
            // Re-read so the caller gets the marker just pushed, not the older value.
            issuesResult = issuesSubject.getValue();
        }
        return issuesResult;
    }

    /** The issues subject of a (service, cid) key, under the name the order screen's calendar reads it by. */
    public final ReplaySubject<Result<List<CatalogItem>>> get(Pair<Service, String> key) {
        return getIssuesSubject(key);
    }

    /** Starts the key's load unless its issues are cached; the order screen's calendar passes no callback. */
    @SuppressWarnings("unchecked")
    public final Result<List<CatalogItem>> put(Pair<Service, String> key, Function1 callback) {
        return getIssuesOrLoad(key, callback == null ? NoOpIssuesCallback.INSTANCE : callback);
    }

    /** getIssuesOrLoad under the name the publications view model's consumers call. */
    @SuppressWarnings("unchecked")
    public final Result<List<CatalogItem>> request(Pair<Service, String> key, Function1 callback) {
        // Unlike put, a null callback passes through unchanged: observeIssues then subscribes
        // nothing, and loadIssues hands null to its handlers.
        return getIssuesOrLoad(key, callback);
    }

    public final Result<List<CatalogItem>> getSectionIssuesOrLoad(Pair<Service, Section> key,
            Function1<? super Result<List<CatalogItem>>, Unit> callback) {
        Result<List<CatalogItem>> issuesResult = sectionIssues.get(key);
        // A cached section success only sets the flag; the callback is not called.
        if (issuesResult instanceof Result.Success) {
            sectionRefreshFlags.put(key, Boolean.TRUE);
        } else if (ScreenUtils.needsLoad(issuesResult)) {
            Result<List<CatalogItem>> cached = sectionIssues.get(key);
            // A section with no entry starts from Idle, so success() always runs on a non-null
            // base.
            Result current = cached == null ? new Result.Idle<>() : cached;
            Service service = key.getFirst();
            // The marker is stored before the fetch, so a repeat call while the fetch runs finds a
            // Success and starts no second request.
            sectionIssues.put(key, current.success(current.valueOrNull(), current.getSticky()));

            // Any CidFilter other than All sets onlyDownloaded in the filter.
            boolean onlyDownloaded = !(key.getSecond().getCidFilter() instanceof CidFilter.All);
            NewspaperFilter.FilterMode filterMode = NewspaperFilter.FilterMode.All;
            // Uses the section's own sort, whereas issue loads always sort by date.
            NewspaperFilter.SortType sortType = PubHubConfigurationKt.toNewspaperFilterSortType(key.getSecond().getSort());
            List serviceList = Collections.singletonList(key.getFirst());
            NewspaperFilter filter = new NewspaperFilter(filterMode, "", sortType, null, 0, null, null, null, null, null,
                    null, false, null, null, null, onlyDownloaded, false, false, 0, 0, false, null, false, false, null, null,
                    null, serviceList, null, null, null, null, -134250504);

            ArrayList issues = new ArrayList<>();
            CompositeDisposable disposables = compositeDisposable;
            DataFetcher request = new DataFetcher(service, 11);
            Single source = new SingleFromCallable<>(request);
            FilterIssuesMapper filterMapper = new FilterIssuesMapper(issues, this, filter, 0);
            Single single = new SingleMap<>(source, filterMapper).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            // Both handlers get current, the value before the marker, and no page mapper runs on
            // this path.
            CallbackDispatcher onSuccess = new CallbackDispatcher(this, key, issues, current, callback);
            ActionDispatcher onError = new ActionDispatcher(current, this, key, callback);
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
            single.subscribe(observer);
            disposables.add(observer);
            issuesResult = sectionIssues.get(key);
        }
        return issuesResult;
    }

    public final Result<List<CatalogItem>> getIssues(Pair<Service, String> key) {
        // For an unseen key this also creates and caches an Idle subject, so even a read adds an
        // entry.
        return getIssuesSubject(key).getValue();
    }

    public final ReplaySubject<Result<List<CatalogItem>>> getIssuesSubject(Pair<Service, String> key) {
        ReplaySubject<Result<List<CatalogItem>>> subject = issueSubjects.get(key);
        if (subject == null) {
            // Holds the latest result only, starting at Idle.
            subject = ReplaySubject.createWithSize(1);
            subject.onNext(new Result.Idle<>());
            // The only insertion into issueSubjects, made when the key has none, so observers stay
            // on one subject across loads until the entry is removed.
            issueSubjects.put(key, subject);
        }
        return subject;
    }
}
