package app.search;

import api.ImageUrlProvider;
import kotlin.jvm.internal.Intrinsics;

/**
 * Completion action for the hub presenter, selected by index.
 */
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
                PublicationsHubViewModel this$0 = this.presenter;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.rebuildHub();
                return;
            }
            case 1: {
                PublicationsHubViewModel this$0 = this.presenter;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.refreshing.postValue(Boolean.FALSE);
                return;
            }
            default: {
                PublicationsHubViewModel this$0 = this.presenter;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The thumbnail lookup blocks for its value; it is skipped when there is no
                // service. Categories are loaded in both cases.
                if (this$0.getService() != null) {
                    this$0.pendingCid = ImageUrlProvider.getThumbnailUrl(this$0.getService()).blockingGet();
                }
                this$0.loadCategories();
                return;
            }
        }
    }
}
