/*
 * Loads a JSON catalog configuration and republishes every copy it receives through a
 * ReplaySubject, so late subscribers still get earlier emissions. A first load runs a RequestTask
 * on the IO scheduler. A second load fetches the client config at once when a default service
 * exists; otherwise it waits for a ServicePair event that passes the filter.
 */
package app.bookcatalog;

import android.content.Context;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.internal.operators.single.SingleFromCallable;

import api.ImageUrlProvider;

import app.common.SearchViewModel;

import app.dispatch2.RequestTask;

import kotlin.jvm.internal.Intrinsics;

import bus.EventBus;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.subjects.ReplaySubject;

import app.events2.ServicePair;

import io.reactivex.Observable;

import io.reactivex.internal.operators.observable.ObservableFilter;

public final class BookCatalogController {

    public final Context context;
    public final ReplaySubject<JsonElement> jsonSubject;
    public String tag;
    /**
     * Set once the client-config path delivers JSON; the event filter checks it, so later service
     * events no longer start a fetch.
     */
    public boolean loaded;

    public BookCatalogController(Context context, SearchViewModel serviceManager) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(serviceManager, "serviceManager");

        this.context = context;

        this.tag = BookCatalogController.class.getSimpleName();

        this.jsonSubject = ReplaySubject.create();

        RequestTask request = new RequestTask(this);
        new SingleFromCallable<>(request).subscribeOn(Schedulers.io()).subscribe((io.reactivex.functions.BiConsumer) new BookLoadCallback(this, 2));

        Service service = serviceManager.getDefaultService();
        if (service != null) {
            ImageUrlProvider.getClientConfig().subscribe((io.reactivex.functions.BiConsumer) new BookLoadCallback(this, 3));
        }

        if (service == null) {
            Observable observable =
                    EventBus.INSTANCE.observe(ServicePair.class);
            BookLoadCallback observer = new BookLoadCallback(this, 0);
            BookLoadCallback subscriber = new BookLoadCallback(this, 1);
            // The kind-0 callback acts only as the Predicate and kind 1 only as the Consumer;
            // neither test nor the one-argument accept reads kind.
            new ObservableFilter<>(observable, observer).subscribe(subscriber);
        }
    }

}
