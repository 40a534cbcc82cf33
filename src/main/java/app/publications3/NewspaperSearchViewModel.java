/*
 * Runs newspaper searches. Strings pushed to queries are debounced by 300 ms and handed to
 * SearchQueryConsumer on the main thread. search clones the current NewspaperFilter with a keyword
 * and a service, posts a start value and starts one observeNewspapers request. Only one request is
 * kept: search and cancelLoad dispose the previous one through loadDisposable, and
 * NewspaperSearchConsumer posts only while the start value is still current. resetFilter and reset
 * go back to the all filter and an empty result.
 */
package app.publications3;

import app.catalog.db.NewspaperDao;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import app.common.Result;
import io.reactivex.disposables.Disposable;
import catalog.CatalogFilters;
import kotlin.Lazy;
import app.mapping.LiveDataUtils;
import app.catalog.mapping.BranchingMapper;
import io.reactivex.internal.operators.observable.ObservableHide;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import search.SearchQueryConsumer;
import services.ServiceHolder;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.schedulers.Schedulers;
import kotlin.LazyKt;

import java.util.concurrent.TimeUnit;

public final class NewspaperSearchViewModel {
    /**
     * The running search; each search call disposes it before replacing it.
     */
    public Disposable loadDisposable;
    public final boolean includeTop;
    public final boolean includeRecent;
    public final boolean includeLocal;
    public final boolean includeSaved;
    public final boolean includeFavorites;
    public final PublishSubject<String> queries;
    public final Lazy serviceLazy;
    public final FeaturedRepository filterHelper;
    /**
     * search replaces this rather than changing it, storing a clone that carries the keyword and
     * service.
     */
    public NewspaperFilter filter;
    /**
     * Created holding Idle, so getValue is non-null from the start and search always has a base
     * for success().
     */
    public final androidx.lifecycle.MutableLiveData<Result<PublicationsSearchResult>> resultLiveData;
    public Disposable debounceSubscription;

    public NewspaperSearchViewModel(boolean includeTop, boolean includeRecent, boolean includeLocal, boolean includeSaved,
            boolean includeFavorites, int defaultsMask) {
        // Each mask bit swaps one flag for a fixed value: bit 0 sets top false, bits 1 to 3 set
        // recent, local and saved true, and bit 4 sets favorites false.
        boolean top = (defaultsMask & 1) != 0 ? false : includeTop;
        boolean recent = (defaultsMask & 2) != 0 ? true : includeRecent;
        boolean local = (defaultsMask & 4) != 0 ? true : includeLocal;
        boolean saved = (defaultsMask & 8) != 0 ? true : includeSaved;
        boolean favorites = (defaultsMask & 0x10) != 0 ? false : includeFavorites;
        this.includeTop = top;
        this.includeRecent = recent;
        this.includeLocal = local;
        this.includeSaved = saved;
        this.includeFavorites = favorites;
        queries = PublishSubject.create();
        serviceLazy = LazyKt.lazy(FilterServiceProvider.INSTANCE);
        filterHelper = new FeaturedRepository();
        filter = CatalogFilters.createAllFilter();
        resultLiveData = new androidx.lifecycle.MutableLiveData<>(new Result.Idle<>());
        resultLiveData.postValue(new Result.Idle<>());
        // Only the constructor subscribes the query stream; debounce waits for 300 ms of quiet, so
        // only the last query of a burst reaches SearchQueryConsumer.
        debounceSubscription = new ObservableHide<>(queries)
                .debounce(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchQueryConsumer(this));
    }

    public NewspaperSearchViewModel() {
        // Mask 31 applies every default: top false, recent true, local true, saved true, favorites
        // false.
        this(false, false, false, false, false, 31);
    }

    public final void cancelLoad() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
    }

    public final void cancelAll() {
        if (debounceSubscription != null) {
            debounceSubscription.dispose();
            debounceSubscription = null;
        }
        // The query stream is disposed first, so both it and the running load end up stopped.
        cancelLoad();
    }

    /** Stops the query stream and any running load, and resets the filter and the results. */
    public final void reset() {
        cancelAll();
        resetFilter();
    }

    public final boolean resetFilter() {
        filter = CatalogFilters.createAllFilter();
        // Posts the empty value only when something other than Idle is held, and reports whether
        // it did; the filter is reset either way.
        if (!(resultLiveData.getValue() instanceof Result.Idle)) {
            LiveDataUtils.postEmpty(resultLiveData);
            return true;
        }
        return false;
    }

    public final NewspaperDao getSearchService() {
        return (NewspaperDao) serviceLazy.getValue();
    }

    public final void search(String text) {
        // Find first service in list of searched services, or fall back to the current one
        Service service;
        // Example: a filter with services [A, B] searches A only; an empty list falls back to
        // ServiceHolder's current service.
        if (!filter.services.isEmpty()) {
            service = filter.services.get(0);
        } else {
            service = ServiceHolder.getCurrent();
        }
        // Without a service nothing changes: the filter, the live data and any running load stay
        // as they are.
        if (service == null) {
            return;
        }
        // Cloned so the filter that an earlier request was given keeps its old keyword.
        NewspaperFilter newFilter = filter.clone();
        newFilter.filterKeyword = text;
        newFilter.setService(service);
        filter = newFilter;
        // Disposing the previous request stops its consumers from running.
        cancelLoad();
        Object currentValue = resultLiveData.getValue();
        // The start value keeps the current list and sticky flag; the consumers compare against
        // this exact value to tell whether this search is still current.
        Result.Success startLoadingValue = ((Result) currentValue).success(((Result) currentValue).valueOrNull(), ((Result) currentValue).getSticky());
        resultLiveData.postValue(startLoadingValue);
        Single single = getSearchService().observeNewspapers(newFilter)
                .map(new BranchingMapper(this, newFilter))
                .observeOn(AndroidSchedulers.mainThread());
        NewspaperSearchConsumer onSuccess = new NewspaperSearchConsumer(this, startLoadingValue, 0);
        NewspaperSearchConsumer onError = new NewspaperSearchConsumer(this, startLoadingValue, 1);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        single.subscribe(observer);
        // Kept so that the next search or cancelLoad can dispose it.
        loadDisposable = observer;
    }

    /**
     * Loads the default list: a search without a keyword.
     */
    public final void loadDefault() {
        search(null);
    }

    public final void setFilter(NewspaperFilter filter) {
        // Used by the next search; results and running loads are not touched.
        this.filter = filter;
    }
}
