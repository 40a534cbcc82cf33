/*
 * Reacts to bus events on behalf of a bundle catalog controller, with taskID picking the event
 * type. Branch 0 refreshes when a service is flagged dirty, and branch 1 tears down all loading
 * for a service that is being removed. Branch 2 resets collections and refreshes after a bundle
 * purchase. The remaining branches reload bundles whatever the event carries.
 */
package app.bundles;

import app.common.Result;

import app.events2.BundlePurchased;
import app.events2.CatalogListHolder;
import app.events2.CatalogListResult;
import app.events2.ServiceFlag;
import app.events2.ServicePair;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class EventConsumer implements Consumer {
    public final int taskID;
    public final BundleCatalogController owner;

    public EventConsumer(BundleCatalogController owner, int taskID) {

        this.taskID = taskID;
        this.owner = owner;

    }

    @Override
    public final void accept(Object event) {

        switch (taskID) {
            case 0: {
                ServicePair pair = (ServicePair) event;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Refreshes only when the pair's first element is flagged dirty; clean updates are
                // ignored.
                if (pair.first.dirty) {
                    owner.refresh();
                }
                return;
            }
            case 1: {
                ServiceFlag flag = (ServiceFlag) event;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                if (Intrinsics.areEqual(owner.service, flag.service)) {
                    // Clearing service first also makes the service-equality guards in the
                    // controller's consumers drop any result still in flight for the removed
                    // service.
                    owner.service = null;
                    Disposable disposable = owner.serviceSubscription;
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    owner.serviceSubscription = null;
                    Disposable disposable2 = owner.bundlesSubscription;
                    if (disposable2 != null) {
                        disposable2.dispose();
                    }
                    owner.bundlesSubscription = null;
                    owner.bundleDisposables.clear();
                    // All four state subjects return to Idle, dropping whatever data they held for
                    // the removed service.
                    owner.bundlesState.onNext(new Result.Idle<>());
                    owner.collectionsState.onNext(new Result.Idle<>());
                    owner.supplementsState.onNext(new Result.Idle<>());
                    owner.regionalState.onNext(new Result.Idle<>());
                    return;
                }
                return;
            }
            case 2: {
                BundlePurchased purchased = (BundlePurchased) event;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // With no current service the purchase is ignored; otherwise collections drop to
                // Idle before refresh is called.
                if (owner.service != null) {
                    owner.collectionsState.onNext(new Result.Idle<>());
                    owner.refresh();
                    return;
                }
                return;
            }
            case 3:
                CatalogListResult listResult = (CatalogListResult) event;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // The list result is only a trigger; its contents are not read.
                owner.reloadBundles();
                return;
            default: {
                CatalogListHolder holder = (CatalogListHolder) event;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.reloadBundles();
                return;
            }
        }
    }
}
