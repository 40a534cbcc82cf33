/*
 * One RxJava Consumer turns three kinds of events into bundle reloads on a BundlesViewModel, with
 * the kind fixed at construction. Kinds 0 and 1 expect a CatalogListResult or a CatalogListHolder
 * and reload the bundles for the current service, skipping the reload when no service is current.
 * Any other kind expects a ServicePair and calls refreshBundles. The event's contents are never
 * read; the cast only checks its type.
 */
package app.catalog3;

import kotlin.jvm.internal.Intrinsics;

import app.di.AppComponent4;

import com.evsanor.pressreader.android.core.Service;

import app.events2.CatalogListHolder;
import app.events2.CatalogListResult;
import app.events2.ServicePair;

import io.reactivex.functions.Consumer;

public final class ServiceEventConsumer implements Consumer {
    public final int kind;
    public final BundlesViewModel owner;

    public ServiceEventConsumer(BundlesViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                {
                    BundlesViewModel owner = this.owner;
                    // A value of another type throws ClassCastException here, so each kind must be
                    // subscribed only to the event stream of its own type.
                    CatalogListResult result = (CatalogListResult) value;
                    Intrinsics.checkNotNullParameter(owner, "this$0");
                    Service service = AppComponent4.getInstance().getHistoryManager().getCurrentService();
                    if (service != null) {
                        owner.loadBundles(service);
                    }
                    return;
                }
            case 1:
                {
                    BundlesViewModel owner = this.owner;
                    CatalogListHolder holder = (CatalogListHolder) value;
                    Intrinsics.checkNotNullParameter(owner, "this$0");
                    Service service = AppComponent4.getInstance().getHistoryManager().getCurrentService();
                    if (service != null) {
                        owner.loadBundles(service);
                    }
                    return;
                }
            default:
                {
                    BundlesViewModel owner = this.owner;
                    ServicePair pair = (ServicePair) value;
                    Intrinsics.checkNotNullParameter(owner, "this$0");
                    owner.refreshBundles();
                    return;
                }
        }

    }
}
