/*
 * Receives results for a bundle catalog controller and republishes them into its state subjects,
 * with taskId choosing the branch. Branch 0 takes a result whose value is a pair of localization
 * info and a bundle list. It keeps the bundles whose product id matches an entry in the info and
 * pushes the result, carrying that filtered list, into supplementsState. Any other taskId forwards
 * the result unchanged into regionalState. Both branches publish only while the controller's
 * current service still equals the service captured at construction, so a result arriving after
 * the service changed is dropped.
 */
package app.bundles;

import app.common.LocalizationInfo;
import app.common.Result;

import kotlin.collections.EmptyList;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

import app.resources.ScreenUtils;

public final class BundleConsumer implements Consumer {
    /**
     * 0 selects the supplements filter; every other value selects the regional pass-through.
     */
    public final int taskId;
    public final BundleCatalogController owner;
    public final Service service;

    public BundleConsumer(BundleCatalogController owner, Service service, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
        this.service = service;
    }

    @Override
    public final void accept(Object event) {

        switch (taskId) {
            case 0: {
                BundleCatalogController controller = owner;
                Service service = this.service;
                Result result = (Result) event;

                Intrinsics.checkNotNullParameter(controller, "this$0");
                Intrinsics.checkNotNullParameter(service, "$service");

                // Stays the empty list unless the result succeeded with available info and a
                // non-null bundle list, so failure and loading results are published with an empty
                // value rather than the raw pair.
                Object filtered = EmptyList.INSTANCE;
                Pair pair = (Pair) result.getValue();
                LocalizationInfo info = null;
                if (pair != null) {
                    info = (LocalizationInfo) pair.getFirst();
                }
                Pair pair2 = (Pair) result.getValue();
                List original = null;
                if (pair2 != null) {
                    original = (List) pair2.getSecond();
                }

                boolean success = ScreenUtils.isSuccess(result);
                if (success && info != null && info.isAvailable() && original != null) {
                    ArrayList destination = new ArrayList();
                    filtered = destination;

                    // Example: info entries with values "a" and "b", and bundles with product ids
                    // "a" and "c": only the "a" bundle is kept, and input order is preserved.
                    for (Object item : original) {
                        Bundle bundle = (Bundle) item;
                        // Keep only bundles whose product is listed in the entries
                        boolean any = false;
                        for (Object element : info.items) {
                            CacheEntry entry = (CacheEntry) element;
                            if (Intrinsics.areEqual(entry.value, bundle.productId)) {
                                any = true;
                                break;
                            }
                        }

                        if (any) {
                            destination.add(item);
                        }
                    }
                }

                if (Intrinsics.areEqual(controller.service, service)) {
                    controller.supplementsState.onNext(result.withValue(filtered));
                }

                return;
            }
            default: {
                BundleCatalogController controller = owner;
                Service service = this.service;
                Result result = (Result) event;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                Intrinsics.checkNotNullParameter(service, "$service");

                if (Intrinsics.areEqual(controller.service, service)) {
                    controller.regionalState.onNext(result);
                }
            }
        }
    }
}
