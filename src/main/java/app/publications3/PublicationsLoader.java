/*
 * Loads the catalog items of the account service, one load at a time, and keeps the outcome in
 * publicationsState. loadPublications always returns the current state at once. From Idle it
 * starts a job on the computation scheduler that runs ServiceCallable kind 13 and maps the result
 * with ChainedFunction into a shared item list. The job delivers on the main thread to
 * ActionDispatcher or ActionCallback, and both receive the caller's listener.
 */
package app.publications3;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.List;

import api.ChainedFunction;
import app.common.Result;
import app.di.AppComponent4;
import app.account.navigation.ActionCallback;
import app.ui.dispatch.ActionDispatcher;
import app.tasks.ServiceCallable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PublicationsLoader {

    /**
     * Set when loadPublications is called while a load is already in progress.
     */
    public boolean reloadRequested;
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * The catalog manager from ApiClientProvider, looked up on first access only.
     */
    public final Lazy serviceProvider = LazyKt.lazy(ApiClientProvider.instance);

    public Result<List<CatalogItem>> publicationsState = new Result.Idle<>();

    public PublicationsLoader() {
    }

    public final Result<List<CatalogItem>> loadPublications(Function1<? super Result<List<CatalogItem>>, Unit> listener) {
        Result<List<CatalogItem>> state = publicationsState;
        // States other than Loading and Idle fall through and are returned unchanged, with no new
        // load started.
        if (state instanceof Result.Loading) {
            reloadRequested = true;
        } else if (state instanceof Result.Idle) {

            Service service = AppComponent4.getInstance().getHistoryManager().getAccountName();

            // With no account service the state stays Idle and nothing is subscribed.
            if (service != null) {
                Result<List<CatalogItem>> previousState = publicationsState;
                // The loading state carries the previous value and sticky flag forward.
                publicationsState = previousState.loading(previousState.valueOrNull(), previousState.getSticky());
                // The same list instance is given to the mapper and to the success handler.
                List<CatalogItem> items = new ArrayList<>();

                io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
                ServiceCallable callable = new ServiceCallable(service, 13);
                io.reactivex.Single source = new io.reactivex.internal.operators.single.SingleFromCallable<>(callable);
                ChainedFunction mapper = new ChainedFunction(items, service, this);
                io.reactivex.Single single = new io.reactivex.internal.operators.single.SingleMap<>(source, mapper).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                // The success handler also receives the state from before loading began.
                ActionDispatcher onSuccess = new ActionDispatcher(items, this, previousState, listener);
                ActionCallback onError = new ActionCallback(this, listener);
                io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
                single.subscribe(observer);
                // The observer is added to disposables, so disposing them cancels a load that is
                // still running.
                disposables.add(observer);
            }
        }

        return publicationsState;
    }

}
