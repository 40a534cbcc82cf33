/*
 * One RxJava Action does two jobs for a BundlesViewModel, chosen by the kind given at
 * construction. Kind 0 refreshes the bundles. Any other kind looks up the current service's
 * thumbnail URL and posts it to the view model's label LiveData, and does nothing when no service
 * is current.
 */
package app.catalog3;

import kotlin.jvm.internal.Intrinsics;

import app.di.AppComponent4;

import com.evsanor.pressreader.android.core.Service;

import api.ImageUrlProvider;

import io.reactivex.functions.Action;

public final class CatalogRefreshRunnable implements Action {
    public final int kind;
    public final BundlesViewModel owner;

    public CatalogRefreshRunnable(BundlesViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    BundlesViewModel owner = this.owner;
                    Intrinsics.checkNotNullParameter(owner, "this$0");
                    owner.refreshBundles();
                    return;
                }
            default:
                {
                    BundlesViewModel owner = this.owner;
                    Intrinsics.checkNotNullParameter(owner, "this$0");
                    Service service = AppComponent4.getInstance().getHistoryManager().getCurrentService();
                    if (service != null) {
                        // blockingGet holds the running thread until the URL arrives, and
                        // postValue hands the value over to the main thread, so this branch suits
                        // a background scheduler.
                        String label = ImageUrlProvider.getThumbnailUrl(service).blockingGet();
                        owner.labelLiveData.postValue(label);
                    }
                    return;
                }
        }
    }
}
