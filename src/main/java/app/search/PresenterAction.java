/*
 * RxJava completion action for the publications hub view model whose index picks one of three
 * steps: 0 rebuilds the hub, 1 posts false to the refreshing flag, and any other value fetches the
 * service thumbnail address before loading categories.
 */
package app.search;

import api.ImageUrlProvider;
import kotlin.jvm.internal.Intrinsics;

public final class PresenterAction implements io.reactivex.functions.Action {
    public final int index;
    public final PublicationsHubViewModel presenter;

    public PresenterAction(PublicationsHubViewModel publicationsHubViewModel, int i) {
        this.index = i;
        this.presenter = publicationsHubViewModel;
    }

    @Override 
    public final void run() {
        switch (this.index) {
            case 0: {
                PublicationsHubViewModel viewModel = this.presenter;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                viewModel.rebuildHub();
                return;
            }
            case 1: {
                PublicationsHubViewModel viewModel = this.presenter;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                viewModel.refreshing.postValue(Boolean.FALSE);
                return;
            }
            default: {
                PublicationsHubViewModel viewModel = this.presenter;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // blockingGet waits for the address on whatever thread runs this action; with no
                // service, categories load with pendingCid left as it was.
                if (viewModel.getService() != null) {
                    viewModel.pendingCid = ImageUrlProvider.getThumbnailUrl(viewModel.getService()).blockingGet();
                }
                viewModel.loadCategories();
                return;
            }
        }
    }
}
