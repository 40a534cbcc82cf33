/*
 * Turns a banner tap into a request to open the books catalog: it builds a books filter and passes
 * it to the owning FilterController's hub callback.
 */
package app.publications2;

import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.view.BannersView;

import catalog.CatalogFilters;

public final class BannerClickListener implements BannersView.BannersListener {
    public final FilterController owner;

    public BannerClickListener(FilterController filterController) {
        this.owner = filterController;
    }

    @Override // com.evsanor.pressreader.android.publications.view.BannersView.BannersListener
    public void onBannerClicked() {
        HubItem.NewspaperFilter newspaperFilter = new HubItem.NewspaperFilter(CatalogFilters.createBooksFilter(null, null, 3));
        // The callback is read at tap time; when none is set the tap does nothing.
        FilterController.HubCallback hubCallback = this.owner.hubCallback;
        if (hubCallback != null) {
            hubCallback.openFilter(newspaperFilter);
        }
    }
}
