package app.bundles;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.List;

import app.common.Result;
import app.resources.ScreenUtils;
import bundles.UserBundleProduct;
import io.reactivex.functions.Consumer;

/**
 * Outcome of one of BundleCatalogController's loads, applied only while the state the load started
 * with is still the current one (a later load replaced it otherwise). Kind 0: the bundles request
 * failed; 1: the user's collections arrived; 2: the collections request failed; 3: matching the
 * bundles with the catalog failed.
 */
public final class LoadCallback implements Consumer<Object> {
    public final BundleCatalogController controller;
    public final Result startState;
    public final int kind;

    public LoadCallback(Result startState, BundleCatalogController controller) {
        this(controller, startState, 0);
    }

    public LoadCallback(BundleCatalogController controller, Result startState, int kind) {
        this.controller = controller;
        this.startState = startState;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object value) {
        switch (kind) {
            case 1:
                if (controller.collectionsState.getValue() == startState) {
                    controller.collectionsState.onNext(new Result.Loading<>((List<UserBundleProduct>) value, false));
                }
                break;
            case 2:
                if (controller.collectionsState.getValue() == startState) {
                    controller.collectionsState.onNext(ScreenUtils.<List<UserBundleProduct>>toFailureResult((Throwable) value, controller.context));
                }
                break;
            default:
                if (controller.bundlesState.getValue() == startState) {
                    controller.bundlesLoaded = false;
                    controller.bundlesState.onNext(ScreenUtils.<List<Bundle>>toFailureResult((Throwable) value, controller.context));
                }
                break;
        }
    }
}
