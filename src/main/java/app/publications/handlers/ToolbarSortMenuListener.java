/*
 * Handles the sort and view menu of the publications list toolbar, with kind choosing the action.
 * 0 sorts by title, 1 by rate, 2 by date, 3 switches to list mode, and any other value switches to
 * grid mode. Each action closes the toolbar's popup if it is open, changes either the captured
 * filter or the toolbar's view mode, reapplies the filter through applyFilter, and only then tells
 * the toolbar's details listener. Sort actions change the captured filter in place, so every
 * holder of that filter object sees the new sort.
 */
package app.publications.handlers;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.localstore.LocalStoreViewMode;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;

import kotlin.jvm.internal.Intrinsics;
import app.home2.ListPopup;
import app.ui.menu.MenuNavItem;

public final class ToolbarSortMenuListener implements MenuNavItem.ItemClickListener {
    public final NewspaperFilter filter;
    public final PublicationsListToolbar toolbar;
    /**
     * Read only in onItemClick. Values outside 0 to 3 all mean grid mode.
     */
    public final int kind;

    /**
     * Every branch assigns the same two fields, so the switch has no effect on construction and
     * any int is accepted.
     */
    public ToolbarSortMenuListener(PublicationsListToolbar publicationsListToolbar, NewspaperFilter newspaperFilter, int i) {
        this.kind = i;
        switch (i) {
            case 1:
                this.toolbar = publicationsListToolbar;
                this.filter = newspaperFilter;
                return;
            case 2:
                this.toolbar = publicationsListToolbar;
                this.filter = newspaperFilter;
                return;
            case 3:
                this.toolbar = publicationsListToolbar;
                this.filter = newspaperFilter;
                return;
            default:
                this.toolbar = publicationsListToolbar;
                this.filter = newspaperFilter;
        }
    }

    /**
     * The clicked view, menu item and position are ignored. The action is fixed by kind.
     */
    @Override // app.ui.menu.MenuNavItem.ItemClickListener
    public final void onItemClick(View view, MenuNavItem menuNavItem, int i) {
        switch (this.kind) {
            case 0:
                PublicationsListToolbar publicationsListToolbar = this.toolbar;
                NewspaperFilter newspaperFilter = this.filter;
                int i2 = PublicationsListToolbar.listFlags;
                // Throws NullPointerException if the toolbar or filter given at construction was
                // null.
                Intrinsics.checkNotNullParameter(publicationsListToolbar, "this$0");
                Intrinsics.checkNotNullParameter(newspaperFilter, "$filter");
                ListPopup listPopup = publicationsListToolbar.popup;
                // The popup may never have been shown, so null is skipped rather than dismissed.
                if (listPopup != null) {
                    listPopup.dismiss();
                }
                // Mutates the captured filter, not a copy.
                newspaperFilter.setSort(NewspaperFilter.SortType.Title);
                // The toolbar is updated before the details listener hears of the change.
                publicationsListToolbar.applyFilter(newspaperFilter);
                PublicationsListToolbar.DetailsListener detailsListener = publicationsListToolbar.getDetailsListener();
                if (detailsListener != null) {
                    // A missing details listener still leaves the toolbar updated.
                    detailsListener.onFilterChanged(newspaperFilter);
                    return;
                }
                return;
            case 1:
                PublicationsListToolbar publicationsListToolbar2 = this.toolbar;
                NewspaperFilter newspaperFilter2 = this.filter;
                int i3 = PublicationsListToolbar.listFlags;
                Intrinsics.checkNotNullParameter(publicationsListToolbar2, "this$0");
                Intrinsics.checkNotNullParameter(newspaperFilter2, "$filter");
                ListPopup listPopup2 = publicationsListToolbar2.popup;
                if (listPopup2 != null) {
                    listPopup2.dismiss();
                }
                // Same steps as title sorting, with Rate as the sort.
                newspaperFilter2.setSort(NewspaperFilter.SortType.Rate);
                publicationsListToolbar2.applyFilter(newspaperFilter2);
                PublicationsListToolbar.DetailsListener detailsListener2 = publicationsListToolbar2.getDetailsListener();
                if (detailsListener2 != null) {
                    detailsListener2.onFilterChanged(newspaperFilter2);
                    return;
                }
                return;
            case 2:
                PublicationsListToolbar publicationsListToolbar3 = this.toolbar;
                NewspaperFilter newspaperFilter3 = this.filter;
                int i4 = PublicationsListToolbar.listFlags;
                Intrinsics.checkNotNullParameter(publicationsListToolbar3, "this$0");
                Intrinsics.checkNotNullParameter(newspaperFilter3, "$filter");
                ListPopup listPopup3 = publicationsListToolbar3.popup;
                if (listPopup3 != null) {
                    listPopup3.dismiss();
                }
                // Same steps as title sorting, with Date as the sort.
                newspaperFilter3.setSort(NewspaperFilter.SortType.Date);
                publicationsListToolbar3.applyFilter(newspaperFilter3);
                PublicationsListToolbar.DetailsListener detailsListener3 = publicationsListToolbar3.getDetailsListener();
                if (detailsListener3 != null) {
                    detailsListener3.onFilterChanged(newspaperFilter3);
                    return;
                }
                return;
            case 3:
                PublicationsListToolbar publicationsListToolbar4 = this.toolbar;
                NewspaperFilter newspaperFilter4 = this.filter;
                int i5 = PublicationsListToolbar.listFlags;
                Intrinsics.checkNotNullParameter(publicationsListToolbar4, "this$0");
                Intrinsics.checkNotNullParameter(newspaperFilter4, "$filter");
                ListPopup listPopup4 = publicationsListToolbar4.popup;
                if (listPopup4 != null) {
                    listPopup4.dismiss();
                }
                LocalStoreViewMode localStoreViewMode = LocalStoreViewMode.List;
                // The mode is stored before applyFilter, so the reapplied filter is shown in list
                // mode. The filter itself is not changed.
                publicationsListToolbar4.viewMode = localStoreViewMode;
                publicationsListToolbar4.applyFilter(newspaperFilter4);
                PublicationsListToolbar.DetailsListener detailsListener4 = publicationsListToolbar4.getDetailsListener();
                if (detailsListener4 != null) {
                    // View-mode actions report the new mode, not the filter.
                    detailsListener4.onViewModeChanged(localStoreViewMode);
                    return;
                }
                return;
            // Covers kind 4 and any other unlisted value, such as -1 or 9.
            default:
                PublicationsListToolbar publicationsListToolbar5 = this.toolbar;
                NewspaperFilter newspaperFilter5 = this.filter;
                int i6 = PublicationsListToolbar.listFlags;
                Intrinsics.checkNotNullParameter(publicationsListToolbar5, "this$0");
                Intrinsics.checkNotNullParameter(newspaperFilter5, "$filter");
                ListPopup listPopup5 = publicationsListToolbar5.popup;
                if (listPopup5 != null) {
                    listPopup5.dismiss();
                }
                LocalStoreViewMode localStoreViewMode2 = LocalStoreViewMode.Grid;
                // Stored before applyFilter, matching the list-mode branch.
                publicationsListToolbar5.viewMode = localStoreViewMode2;
                publicationsListToolbar5.applyFilter(newspaperFilter5);
                PublicationsListToolbar.DetailsListener detailsListener5 = publicationsListToolbar5.getDetailsListener();
                if (detailsListener5 != null) {
                    // A missing details listener still leaves the toolbar in grid mode.
                    detailsListener5.onViewModeChanged(localStoreViewMode2);
                    return;
                }
                return;
        }
    }
}
