/*
 * Handles a category click from the category list. It builds a new NewspaperFilter from every
 * field of the given filter and passes the clicked category and that new object to the filter
 * view's listener as a featured selection. The listener is looked up on each click, and the click
 * is dropped when the view has none.
 */
package app.publications.handlers;

import app.publications2.CategoryListAdapter;
import catalog.Category;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

import kotlin.jvm.internal.Intrinsics;

public final class FilterViewForwarder implements CategoryListAdapter.OnCategoryClickListener {
    /**
     * Only its current listener is used, never the view itself.
     */
    public final PublicationsFilterView filterView;

    public FilterViewForwarder(PublicationsFilterView publicationsFilterView) {
        this.filterView = publicationsFilterView;
    }

    /**
     * Both arguments must be non-null. checkNotNullParameter throws before the listener is reached
     * otherwise.
     */
    @Override
    public void onCategoryClick(Category category, NewspaperFilter newspaperFilter) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(newspaperFilter, "filter");
        // Copy of the filter whose featured-products slot takes the filter's own category
        NewspaperFilter newspaperFilter2 = new NewspaperFilter(newspaperFilter.mode, newspaperFilter.title, newspaperFilter.sort, newspaperFilter.path, newspaperFilter.maxCount, newspaperFilter.type, newspaperFilter.country, newspaperFilter.region, newspaperFilter.language, newspaperFilter.category, newspaperFilter.group, newspaperFilter.groupData, newspaperFilter.filterKeyword, newspaperFilter.cid, newspaperFilter.parentItem, newspaperFilter.skipSupplements, newspaperFilter.filterSupplements, newspaperFilter.skipSupplementsSelection, newspaperFilter.index, newspaperFilter.expectedCount, newspaperFilter.addSupplementCount, newspaperFilter.titleCategory, newspaperFilter.allowDisplayFilterPanel, newspaperFilter.fillCountries, newspaperFilter.skipCount, newspaperFilter.cidList, newspaperFilter.columns, newspaperFilter.services, newspaperFilter.featuredByHotSpotCidList, newspaperFilter.category, newspaperFilter.parentForEditions, newspaperFilter.booksFilter);
        // Fetched at click time, so a listener set or removed after construction is honoured. When
        // it is null the new filter is simply discarded.
        PublicationsFilterView.Listener listener = this.filterView.getListener();
        if (listener != null) {
            listener.onFeaturedSelected(category, newspaperFilter2);
        }
    }
}
