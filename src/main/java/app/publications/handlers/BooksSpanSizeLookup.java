/*
 * Decides grid span sizes for the books results list by asking the list's current adapter for the
 * view type at each position. Rows of type 25 or 16 span the full spanCount given at construction.
 * Every other row takes one column, as does every row while the adapter is null.
 */
package app.publications.handlers;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView;

public final class BooksSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final SearchResultsBooksView booksView;
    public final int spanCount;

    public BooksSpanSizeLookup(SearchResultsBooksView searchResultsBooksView, int i) {
        booksView=searchResultsBooksView;
        spanCount=i;
    }

    @Override
    public int getSpanSize(int position) {
        Integer itemViewType;
        boolean searchBook;
        boolean isHeader;
        RecyclerView recyclerView = this.booksView.itemsRecycler;
        // itemsRecycler must be set before the grid asks for span sizes, otherwise this throws an
        // uninitialized-property exception.
        if (recyclerView == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
            throw null;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            itemViewType = Integer.valueOf(adapter.getItemViewType(position));
        } else {
            itemViewType = null;
        }

        isHeader = false;
        searchBook = itemViewType == null || itemViewType.intValue() != 25 ? false : true;
        if (itemViewType != null && itemViewType.intValue() == 16) {
            isHeader = true;
        }

        // Example: with spanCount 3, a type-16 row takes 3 columns and a type-5 row takes 1.
        if (searchBook || isHeader) {
            return this.spanCount;
        }
        return 1;
    }
}
