/*
 * Relays a category tap from the category adapter to the filter view's current listener as a
 * featured selection, passing the filter along; nothing happens without a listener.
 */
package app.publications.handlers;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

import app.publications2.CategoryAdapter;
import catalog.Category;

public final class FilterNewspaperListener implements CategoryAdapter.OnCategoryClickListener {

    public final PublicationsFilterView view;

    @Override
    public void onCategoryClick(Category category, NewspaperFilter newspaperFilter) {
        // Neither argument is null-checked here, unlike the other filter relays.
        PublicationsFilterView.Listener listener = view.getListener();
        if (listener != null) {
            listener.onFeaturedSelected(category, newspaperFilter);
        }
    }

    public FilterNewspaperListener(PublicationsFilterView view) {
        this.view = view;
    }
}
