/*
 * Turns a click on the featured-publications header into onHeaderSelected on the owning
 * FilterController's callback, passing the header item's first entry; nothing happens while the
 * callback is null.
 */
package app.publications2;

import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.FeaturedPublicationsHeaderView;

public final class FeaturedHeaderCallback implements FeaturedPublicationsHeaderView.HeaderListener {

    public final FilterController owner;
    public final HubItemView<?> headerItem;

    public FeaturedHeaderCallback(FilterController owner, HubItemView<?> headerItem) {
        this.owner = owner;
        this.headerItem = headerItem;
    }

    @Override
    public void onHeaderClicked() {
        FilterController.Callback callback = owner.callback;
        // headerItem must be a FeaturedPublicationsHeader, or this cast throws ClassCastException
        // when the header is clicked.
        if (callback != null)
            callback.onHeaderSelected(((HubItemView.FeaturedPublicationsHeader) headerItem).firstItem());
    }
}
