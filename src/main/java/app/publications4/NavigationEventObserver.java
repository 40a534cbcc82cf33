/*
 * One observer class serves two LiveData streams of LocalStoreHubController, picked by kind. Kind
 * 0 takes SearchState values and pops the current controller off the stack router when the search
 * becomes idle. Every other kind takes Boolean loading flags and shows or hides the hub's loading
 * status view.
 */
package app.publications4;

import android.view.View;
import android.widget.FrameLayout;

import app.search.SearchState;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

public final class NavigationEventObserver implements androidx.lifecycle.Observer {
    /**
     * 0 selects the search-state stream; any other value selects the loading-flag stream.
     */
    public final int kind;
    public final LocalStoreHubController owner;

    @Override
    public final void onChanged(Object object) {
        FrameLayout progressBox = null;
        switch (kind) {
            case 0:
                LocalStoreHubController hubController = owner;
                SearchState state = (SearchState) object;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(hubController, "this$0");
                // Only the Idle state acts, and null or other states fall through untouched. An
                // uninitialized stackRouter throws here instead of being skipped.
                if (state != null && state instanceof SearchState.Idle) {
                    com.bluelinelabs.conductor.Router stackRouter = hubController.stackRouter;
                    if (stackRouter != null) {
                        stackRouter.popCurrentController();
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("stackRouter");
                        throw null;
                    }
                }
                break;
            default:
                com.bluelinelabs.conductor.Controller controller = owner;
                Boolean isLoading = (Boolean) object;
                int statusViewId = R.id.hub_loading_status_view;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(controller, "this$0");
                View view = controller.getView();
                // With no view yet, or no status view in the layout, the flag is dropped. A null
                // flag that reaches the check below throws.
                if (view != null) {
                    progressBox = (LoadingStatusView) view.findViewById(statusViewId);
                }
                if (progressBox != null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(isLoading, "isLoading");
                    LoadingStatusView loadingStatusView = (LoadingStatusView) progressBox;
                    // true maps to VISIBLE and false to GONE, so a hidden status view takes no
                    // layout space.
                    loadingStatusView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                }
                break;
        }
    }

    public NavigationEventObserver(LocalStoreHubController localStoreHubController, int kind) {
        this.kind = kind;
        owner = localStoreHubController;
    }
}
