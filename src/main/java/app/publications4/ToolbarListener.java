/*
 * Listens to the issues screen's list toolbar. Picking a filter opens filtered content through the
 * page controller on the owner's router. Sort and view-mode selections do nothing.
 */
package app.publications4;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.localstore.LocalStoreViewMode;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;

import kotlin.jvm.internal.Intrinsics;

public final class ToolbarListener implements PublicationsListToolbar.Listener {
    public final PublicationsIssuesFragment owner;

    public ToolbarListener(PublicationsIssuesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFilterSelected(NewspaperFilter newspaperFilter) {
        boolean noCid;
        // noCid is true only when the filter has neither a single cid nor any cid list entry.
        // Example: a null cid with an empty list gives true, while a cid of "x" gives false.
        if (newspaperFilter.cid == null && newspaperFilter.cidList.isEmpty()) {
            noCid = true;
        } else {
            noCid = false;
        }

        // noCid is passed as the last argument, after false and the chosen filter.
        this.owner.getPageController().openFilteredContent(this.owner.getRouter(), false, newspaperFilter, noCid);
    }

    @Override
    public void onSortSelected(NewspaperFilter newspaperFilter) {
    }

    @Override
    public void onViewModeSelected(LocalStoreViewMode mode) {
        // The mode is checked for null and otherwise ignored.
        Intrinsics.checkNotNullParameter(mode, "mode");
    }
}
