/*
 * When a section row becomes visible, asks the catalog model's cache to load that section's cid
 * for the current service.
 */
package app.publications2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView;

import app.search.CatalogViewModel;
import services.ServiceHolder;

public final class ScrollListener implements PublicationsSectionView.ScrollListener {
    public final PublicationsAdapter adapter;
    public final String cid;

    public ScrollListener(PublicationsAdapter publicationsAdapter, String str) {
        this.adapter = publicationsAdapter;
        this.cid = str;
    }

    /**
     * The section view argument is not used; the cid is the one bound with this listener.
     */
    @Override // com.evsanor.pressreader.android.publications.view.PublicationsSectionView.ScrollListener
    public void onVisible(PublicationsSectionView publicationsSectionView) {
        CatalogViewModel model = this.adapter.model;
        String cid = this.cid;
        // Nothing is requested while the model is loading or when there is no current service;
        // nothing is stored, so a later onVisible call makes the check afresh.
        if (!model.isLoading()) {
            Service service = ServiceHolder.getCurrent();
            if (service != null) {
                model.cache.loadIfNeeded(new kotlin.Pair<>(service, cid));
            }
        }
    }
}
