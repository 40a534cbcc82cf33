/*
 * Sends a See All click on a publications header to the owning FilterController's callback as
 * onHeaderSelected with the header's first entry, and does nothing while no callback is set.
 */
package app.publications2;

import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;

public final class PublicationsHeaderCallback implements PublicationsHeaderView.Listener {

    public final FilterController owner;
    public final HubItemView<?> headerItem;

    public PublicationsHeaderCallback(FilterController owner, HubItemView<?> headerItem) {
        this.owner = owner;
        this.headerItem = headerItem;
    }

    @Override
    public void onSeeAllClick() {
        FilterController.Callback callback = owner.callback;
        if (callback != null) {
            // headerItem must be a PublicationsHeader, or this cast throws when the button is
            // clicked.
            callback.onHeaderSelected(((HubItemView.PublicationsHeader) headerItem).firstItem());
        }
    }
}
