/*
 * Holds the state of a paged publications search: a PublishSubject of queries, debounced by 300 ms
 * and routed to CallbackRouter on the main thread, plus the current NewspaperFilter, the sort
 * order and a live data of results. Loads are tracked by two disposables, pending and running.
 * cancelPending disposes both, and reset returns to the all filter and an empty result.
 */
package app.publications3;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import app.common.Result;
import config.CacheConfig;
import io.reactivex.disposables.Disposable;
import catalog.CatalogFilters;
import kotlin.Lazy;
import app.mapping.LiveDataUtils;
import io.reactivex.internal.operators.observable.ObservableHide;
import app.catalog2.CatalogRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.issue.CallbackRouter;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.schedulers.Schedulers;
import kotlin.LazyKt;

import java.util.concurrent.TimeUnit;

public final class PublicationsSearchViewModel {
    public Disposable loadDisposable;
    public Disposable pendingLoadDisposable;
    /**
     * Bit 0 of the constructor mask forces this to 18. PublicationsSearchConsumer compares the
     * returned count with it to decide hasMore.
     */
    public final int pageSize;
    /** pageSize under the name the search view model reads as its first offset step. */
    public final int pageNumber;
    public final PublishSubject<PublicationsSearchQuery> queries;
    /**
     * Resolves to AppComponent4's catalog manager through SearchServiceProvider on first access.
     */
    public final Lazy serviceLazy;
    public final CatalogRepository sortController;
    public NewspaperFilter filter;
    public final androidx.lifecycle.MutableLiveData<Result<PublicationsSearchResult>> resultLiveData;
    public CatalogRepository.SortOrder sortType;
    public Disposable disposable;

    public PublicationsSearchViewModel(int pageSize, int defaultsMask) {
        if ((defaultsMask & 1) != 0) {
            pageSize = 18;
        }
        this.pageSize = pageSize;
        this.pageNumber = pageSize;
        queries = PublishSubject.create();
        serviceLazy = LazyKt.lazy(SearchServiceProvider.INSTANCE);
        // The sort controller gets the same page size as this model.
        sortController = new CatalogRepository(new CacheConfig(pageSize, 3));
        filter = CatalogFilters.createAllFilter();
        // Created without a value: until the posted Idle is delivered on the main thread, getValue
        // returns null, which reset treats as not Idle, so it posts empty.
        resultLiveData = new androidx.lifecycle.MutableLiveData<>();
        sortType = CatalogRepository.SortOrder.Relevance;
        resultLiveData.postValue(new Result.Idle<>());
        disposable = new ObservableHide<>(queries).debounce(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackRouter(this));
    }

    public final void cancelPending() {
        if (pendingLoadDisposable != null) {
            pendingLoadDisposable.dispose();
            pendingLoadDisposable = null;
        }
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
    }

    /** Stops the loads (pending and running) and resets the filter and the results. */
    public final void clear() {
        cancelPending();
        reset();
    }

    /**
     * Stops the pending and running searches, so their results are not shown.
     */
    public final void clearResults() {
        cancelPending();
    }

    /**
     * Goes back to the default view: the all filter and nothing loaded.
     */
    public final void showDefault() {
        reset();
    }

    /**
     * Returns whether it posted the empty value; the filter is reset even when the results were
     * already Idle.
     */
    public final boolean reset() {
        filter = CatalogFilters.createAllFilter();
        if (!(resultLiveData.getValue() instanceof Result.Idle)) {
            LiveDataUtils.postEmpty(resultLiveData);
            return true;
        }
        return false;
    }
}
