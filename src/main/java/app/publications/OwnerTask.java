/*
 * Runs one of three tasks on a PublicationsViewModel, picked by step. Step 0 sets its view state
 * to None and clears its disposables, and step 1 reloads publications. Any other step loads data
 * for the current service into the view model.
 */
package app.publications;

import kotlin.jvm.internal.Intrinsics;

import api.ImageUrlProvider;

import catalog.CatalogCache;

import kotlin.collections.CollectionsKt;

import app.di.AppComponent4;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Action;

public final class OwnerTask implements Action {
    public final int step;
    public final PublicationsViewModel owner;

    @Override
    public final void run() {
        switch (step) {
            case 0: {
                PublicationsViewModel viewModel = this.owner;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                viewModel.viewState = PublicationsViewModel.ViewState.None;
                viewModel.disposables.clear();
                return;
            }
            case 1: {
                PublicationsViewModel viewModel = this.owner;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                viewModel.loadPublications();
                return;
            }
            default: {
                PublicationsViewModel viewModel = this.owner;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Service service = AppComponent4.getInstance().getHistoryManager().getCurrentService();
                if (service != null) {
                    CatalogCache.get(service);
                    // blockingGet holds the calling thread until the Single emits, and rethrows
                    // its error.
                    viewModel.selectedCid = ImageUrlProvider.getThumbnailUrl(service).blockingGet();
                    // Single-title mode is on when the build parameter forces it or the catalog
                    // manager counts exactly one title for this service; the short-circuiting or
                    // skips the count when the parameter is set.
                    viewModel.isSingleTitle = AppComponent4.getInstance().getAppSettings().oemBuildParams.singleTitleMode
                            || AppComponent4.getInstance().getCatalogManager().getTitlesCount(CollectionsKt.listOf(service)) == 1;
                }
                // With no current service, selectedCid and isSingleTitle keep their earlier
                // values.
                return;
            }
        }
    }

    public OwnerTask(PublicationsViewModel owner, int i) {
        this.step = i;
        this.owner = owner;
    }
}
