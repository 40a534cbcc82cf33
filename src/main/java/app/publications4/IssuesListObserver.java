/*
 * LiveData observer for a PublicationsListController whose behaviour is chosen by the type given
 * at construction. Type 0 only refreshes the toolbar. Any other value refreshes the toolbar and
 * then reapplies the controller's current view mode.
 */
package app.publications4;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class IssuesListObserver implements Observer {
    public final int type;
    public final PublicationsListController owner;

    @Override
    public final void onChanged(Object value) {
        // The emitted value is ignored; each case reads only the owner's current state.
        switch (this.type) {
            case 0: {
                PublicationsListController owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Under Kotlin's $default convention, mask 2 marks the second argument as
                // defaulted, so the false passed here is not the value used.
                HubBaseController.updateToolbar$default(owner, null, false, 2, null);
                return;
            }
            default: {
                PublicationsListController owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                HubBaseController.updateToolbar$default(owner, null, false, 2, null);
                // The mode passed is the owner's own current mode, so this re-renders without
                // changing it.
                owner.updateViewMode(owner.viewMode);
                return;
            }
        }
    }

    public IssuesListObserver(PublicationsListController controller, int type) {
        this.type = type;
        this.owner = controller;
    }
}
