/*
 * Passes a region picked in the region adapter on to the filter view's listener unchanged. The
 * listener is fetched at each selection, and the selection is dropped when there is none.
 */
package app.publications.handlers;

import com.evsanor.pressreader.android.publications.model.Region;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

import app.publications2.RegionAdapter;

public final class RegionSelectionForwarder implements RegionAdapter.RegionSelectedListener {
    public final PublicationsFilterView filterView;

    public RegionSelectionForwarder(PublicationsFilterView publicationsFilterView) {
        this.filterView = publicationsFilterView;
    }

    @Override
    public void onRegionSelected(Region region) {
        // The region itself is not null-checked here and reaches the listener as given.
        PublicationsFilterView.Listener listener = this.filterView.getListener();
        if (listener != null) {
            listener.onRegionSelected(region);
        }
    }
}
