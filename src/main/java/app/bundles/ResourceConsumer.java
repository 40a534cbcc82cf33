/*
 * Applies the outcome of an asynchronous bundle or collection load to a controller's state
 * subjects. Each instance captures the Result that was current when the load began. Every branch
 * writes only if the subject still equals that captured value, so a callback from a superseded
 * load cannot overwrite newer state. Branch 0 and the default branch turn errors into a failure on
 * bundlesState, branch 1 publishes a loaded collection list, and branch 2 turns errors into a
 * failure on collectionsState.
 */
package app.bundles;

import app.common.Result;

import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.resources.ScreenUtils;

public final class ResourceConsumer implements Consumer {
    public final int taskId;
    public final BundleCatalogController owner;
    /**
     * The state value captured at start; the guards compare with equals, so an equal but distinct
     * Result also passes.
     */
    public final Result resource;


    public ResourceConsumer(BundleCatalogController owner, Result resource, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
        this.resource = resource;
    }

    /**
     * Fixes taskId at 0, the bundle error branch.
     */
    public ResourceConsumer(Result resource, BundleCatalogController owner) {
        this.taskId = 0;
        this.resource = resource;
        this.owner = owner;
    }

    @Override
    public final void accept(Object event) {

        switch (taskId) {
            case 0: {
                Result updatedCurrentResource = resource;
                BundleCatalogController controller = owner;
                // The event is the error from the load; toFailure turns it into a failure result
                // using the controller's context.
                Throwable errorThrowable = (Throwable) event;
                Intrinsics.checkNotNullParameter(controller, "this$0");

                if (Intrinsics.areEqual(updatedCurrentResource, controller.bundlesState.getValue())) {
                    Intrinsics.checkNotNullExpressionValue(errorThrowable, "it");
                    controller.bundlesState.onNext(ScreenUtils.toFailure(errorThrowable, controller.context));
                }

                return;
            }
            case 1: {
                BundleCatalogController controller = owner;
                Result curResource = resource;
                List collection = (List) event;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                Intrinsics.checkNotNullParameter(curResource, "$currentResource");
                if (Intrinsics.areEqual(controller.collectionsState.getValue(), curResource)) {
                    Intrinsics.checkNotNullExpressionValue(collection, "it");
                    // The list is published wrapped in a Loading result, not as a final state.
                    controller.collectionsState.onNext(
                            new Result.Loading<>(collection, false)
                    );
                }

                return;
            }
            case 2: {
                BundleCatalogController controller = owner;
                Result curResource = resource;
                Throwable errorThrowable = (Throwable) event;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                Intrinsics.checkNotNullParameter(curResource, "$currentResource");
                if (Intrinsics.areEqual(controller.collectionsState.getValue(), curResource)) {
                    Intrinsics.checkNotNullExpressionValue(errorThrowable, "it");
                    controller.collectionsState.onNext(ScreenUtils.toFailure(errorThrowable, controller.context));
                }

                return;
            }
            default: {
                BundleCatalogController controller = owner;
                Result curResource = resource;
                Throwable errorThrowable = (Throwable) event;
                Intrinsics.checkNotNullParameter(controller, "this$0");

                if (Intrinsics.areEqual(controller.bundlesState.getValue(), curResource)) {
                    // Unlike branch 0, this path also clears bundlesLoaded before publishing the
                    // failure.
                    controller.bundlesLoaded = false;
                    Intrinsics.checkNotNullExpressionValue(errorThrowable, "it");
                    controller.bundlesState.onNext(ScreenUtils.toFailure(errorThrowable, controller.context));
                }

                return;
            }
        }

    }
}
