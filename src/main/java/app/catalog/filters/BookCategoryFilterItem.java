/*
 * Immutable filter-list entry that holds a newspaper filter, the book categories it offers and an
 * associated view. The constructor stores all three references as given and checks none of them
 * for null.
 */
package app.catalog.filters;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory;

import java.util.List;

public final class BookCategoryFilterItem extends FilterItem {

    public final NewspaperFilter filter;
    public final List<BookCategory> categories;
    public final View view;

    public BookCategoryFilterItem(
            NewspaperFilter filter,
            List<BookCategory> categories,
            View view) {

        this.filter = filter;
        this.categories = categories;
        this.view = view;
    }
}
