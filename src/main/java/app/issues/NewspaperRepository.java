/*
 * Holds two load states, one for newspaper names and one for catalog issues, each starting as
 * Result.Idle, and builds the RxJava Single that fetches the newspaper list. The Single records
 * its progress only in newspapersState, through StateConsumer. issuesState is written from outside
 * through setIssuesState, by IssuesErrorHandler and TitleFilter. Nothing is fetched until a caller
 * subscribes to the returned Single.
 */
package app.issues;

import io.reactivex.internal.operators.single.SingleDoOnSubscribe;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;

import app.common.ResourceHelper;
import app.common.Result;
import app.di.AppComponent4;
import app.dispatch.ActionDispatcher;
import app.mapping.ResponseMapper;
import app.mapping.ServiceResultMapper;
import app.publications3.NewspaperCatalog;

import catalog.CatalogFilters;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.List;

import io.reactivex.Single;

import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.internal.operators.observable.ObservableMap;

public final class NewspaperRepository {
    /**
     * Passed to ScreenUtils.toErrorResult so that errors become failure results.
     */
    public final ResourceHelper dataSource;
    public Result<List<CatalogItem>> issuesState;
    public final io.reactivex.disposables.CompositeDisposable loader;
    public Result<List<String>> newspapersState;
    public final NewspaperCatalog requests;

    public NewspaperRepository(ResourceHelper resourceHelper) {
        this.dataSource = resourceHelper;
        this.requests = new NewspaperCatalog();
        this.loader = new io.reactivex.disposables.CompositeDisposable();
        this.newspapersState = new Result.Idle();
        this.issuesState = new Result.Idle();
    }

    // Returns the cached list when it is already loaded, otherwise requests it and tracks the state.
    public final Single<List<String>> loadNewspapers(Service service) {
        // StateConsumer mode 1 stores the fetched list as Result.Loading, so after one successful
        // load the next call answers from that list without a new request.
        if (this.newspapersState instanceof Result.Loading) {
            return Single.just(this.newspapersState.getValue());
        }
        // Fetches every newspaper, maps it to strings, subscribes on io.reactivex.schedulers.Schedulers.io() and observes on
        // io.reactivex.android.schedulers.AndroidSchedulers.mainThread(); StateConsumer modes 0, 1 and 2 record subscribe, success and error in
        // newspapersState.
        io.reactivex.internal.operators.single.SingleDoOnError single = new io.reactivex.internal.operators.single.SingleDoOnError(new SingleDoOnSuccess(new SingleDoOnSubscribe(new ObservableMap(new ObservableFilter(new io.reactivex.internal.operators.mixed.SingleFlatMapObservable(AppComponent4.getInstance().getNewspaperProvider().getNewspapers(CatalogFilters.createAllFilter()), ResponseMapper.LIST_TO_STREAM).flatMap(new ServiceResultMapper(service, 7)), ActionDispatcher.PASS_THROUGH), ResponseMapper.PAIR_FIRST).toList().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), new StateConsumer(this, 0)), new StateConsumer(this, 1)), new StateConsumer(this, 2));
        // The Single is cold: the subscribe, success and error callbacks, and so the state
        // changes, happen only once the caller subscribes, and again for each subscription.
        return single;
    }

    /**
     * Public setter used by the issue callbacks; it replaces the state without any check.
     */
    public final void setIssuesState(Result<List<CatalogItem>> result) {
        this.issuesState = result;
    }
}
