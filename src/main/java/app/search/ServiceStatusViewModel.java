/*
 * Tracks a service being added: the constructor subscribes to service-added and service-flag bus
 * events on the main thread, handled by ServiceEventHandler, and onServiceAdded decides what
 * follows. A service whose catalog record has issues turns isLoading on and waits for the first
 * catalog list event, handled with the record by CursorMapper; one without issues emits a one-off
 * Idle action. All subscriptions share one disposable set cleared in onCleared.
 */
package app.search;

import bus.EventBus;
import catalog.CatalogCache;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import app.dispatch6.CursorMapper;
import app.events2.CatalogListHolder;
import app.events2.ServiceFlag;
import app.events2.ServicePair;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceStatusViewModel extends androidx.lifecycle.ViewModel {
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Starts false; onServiceAdded is the only place here that turns it on.
     */
    public final androidx.lifecycle.MutableLiveData<Boolean> isLoading = new androidx.lifecycle.MutableLiveData<>();
    /**
     * One-shot action channel: set to an event, then straight back to null.
     */
    public final androidx.lifecycle.MutableLiveData<SearchState> actionEvents = new androidx.lifecycle.MutableLiveData<>();

    public ServiceStatusViewModel() {
        // setValue in the constructor requires building this view model on the main thread.
        this.isLoading.setValue(Boolean.FALSE);
        // Subscriptions live in disposables, released in onCleared(), so this view model does not
        // leak its bus listeners.
        this.disposables.add(EventBus.INSTANCE.observe(ServicePair.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ServiceEventHandler(this, 0)));
        this.disposables.add(EventBus.INSTANCE.observe(ServiceFlag.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ServiceEventHandler(this, 1)));
    }

    @Override
    public void onCleared() {
        this.disposables.clear();
    }

    public final void onServiceAdded(Service service) {
        CatalogManager serviceRecord = CatalogCache.get(service);
        // A service with no catalog record does nothing: isLoading and actionEvents stay as they
        // are.
        if (serviceRecord != null) {
            if (serviceRecord.hasIssues()) {
                this.isLoading.postValue(Boolean.TRUE);
                io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
                // Only the first catalog list event is taken; if the stream completes before any
                // arrives, the default holder with an empty list is used instead, and the record
                // is passed to CursorMapper twice along with this view model.
                io.reactivex.Observable catalogEvents = EventBus.INSTANCE.observe(CatalogListHolder.class);
                CatalogListHolder defaultEvent = new CatalogListHolder(serviceRecord, EmptyList.INSTANCE);
                disposables.add(new io.reactivex.internal.operators.observable.ObservableElementAtSingle<>(catalogEvents, 0L, defaultEvent).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.Consumer) new CursorMapper(serviceRecord, this, serviceRecord)));
            } else {
                // The service is only null-checked here and not used further.
                Intrinsics.checkNotNullExpressionValue(serviceRecord.service, "it.service");
                // One-shot event: emit it, then reset.
                this.actionEvents.setValue(new SearchState.Idle());
                this.actionEvents.setValue(null);
            }
        }
    }
}
