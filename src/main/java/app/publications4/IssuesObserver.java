/*
 * LiveData observer for a PublicationsIssuesFragment whose behaviour is chosen by its type. Type 0
 * only refreshes the toolbar. Any other value also re-renders the screen through updateContent.
 * The fragment registers type 0 on its filter data and type 1 on its search result.
 */
package app.publications4;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class IssuesObserver implements Observer {
    public final int type;
    public final PublicationsIssuesFragment owner;

    @Override
    public final void onChanged(Object value) {
        // The emitted value is never read; updateContent reads the search result from the view
        // model itself.
        switch (this.type) {
            case 0: {
                PublicationsIssuesFragment owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                HubBaseController.updateToolbar$default(owner, null, false, 2, null);
                return;
            }
            default: {
                PublicationsIssuesFragment owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // The toolbar is refreshed before the content, so both reflect the same search
                // result.
                HubBaseController.updateToolbar$default(owner, null, false, 2, null);
                owner.updateContent();
                return;
            }
        }
    }

    public IssuesObserver(PublicationsIssuesFragment fragment, int type) {
        this.type = type;
        this.owner = fragment;
    }
}
