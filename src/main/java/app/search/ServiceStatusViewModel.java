package app.search;

import bus.EventBus;
import catalog.CatalogCache;
import com.evsanor.pressreader.android.core.Service;
import catalog.ServiceRecord;
import data.CursorMapper;
import app.events2.CatalogListHolder;
import app.events2.ServiceFlag;
import app.events2.ServicePair;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

/**
 * Tracks loading and one-shot search events for services, driven by the event bus on the
 * main-thread scheduler.
 */
public final class ServiceStatusViewModel extends androidx.lifecycle.y_2 {
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public final androidx.lifecycle.q_2<Boolean> isLoading = new androidx.lifecycle.q_2<>();
    public final androidx.lifecycle.q_2<SearchState> actionEvents = new androidx.lifecycle.q_2<>();

    public ServiceStatusViewModel() {
        // Starts as false so observers never see a null loading state.
        this.isLoading.k(Boolean.FALSE);
        // Subscriptions live in disposables and are released in d(), so this view model does not
        // leak its bus listeners.
        this.disposables.b(EventBus.INSTANCE.observe(ServicePair.class).k(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).n(new ServiceEventHandler(this, 0)));
        this.disposables.b(EventBus.INSTANCE.observe(ServiceFlag.class).k(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).n(new ServiceEventHandler(this, 1)));
    }

    @Override 
    public void d() {
        this.disposables.d();
    }

    public final void onServiceAdded(Service service) {
        // A service with no cache record is ignored.
        ServiceRecord serviceRecord = CatalogCache.get(service);
        if (serviceRecord != null) {
            if (serviceRecord.isAvailable()) {
                // Loading is shown before the catalog stream starts. The stream begins from an
                // empty list for this record and is mapped by CursorMapper.
                this.isLoading.l(Boolean.TRUE);
                io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
                nl.i_2 catalogEvents = EventBus.INSTANCE.observe(CatalogListHolder.class);
                CatalogListHolder defaultEvent = new CatalogListHolder(serviceRecord, EmptyList.INSTANCE);
                // Argument 0L is passed to the stream together with the default event.
                disposables.b(new wl.h_2<>(catalogEvents, 0L, defaultEvent).s(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).y(new CursorMapper(serviceRecord, this, serviceRecord)));
            } else {
                Intrinsics.checkNotNullExpressionValue(serviceRecord.service, "it.service");
                // One-shot event: emit it, then reset.
                this.actionEvents.k(new SearchState.Idle());
                this.actionEvents.k(null);
            }
        }
    }
}
