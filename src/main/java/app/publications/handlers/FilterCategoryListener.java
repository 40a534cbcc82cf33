/*
 * Relays a book category tap from the category adapter to the filter view's current listener as a
 * book-category selection, along with the newspaper filter in effect.
 */
package app.publications.handlers;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

import kotlin.jvm.internal.Intrinsics;
import app.publications2.BookCategoryAdapter;

public final class FilterCategoryListener implements BookCategoryAdapter.OnCategoryClickListener {

    public final PublicationsFilterView view;

    @Override
    public void onCategoryClick(BookCategory category, NewspaperFilter filter) {
        // Only the filter is null-checked; the category is passed on exactly as received.
        Intrinsics.checkNotNullParameter(filter, "filter");
        // With no listener attached the tap is dropped.
        PublicationsFilterView.Listener listener = view.getListener();
        if (listener != null) {
            listener.onBookCategorySelected(category, filter);
        }
    }

    public FilterCategoryListener(PublicationsFilterView view) {
        this.view = view;
    }
}
