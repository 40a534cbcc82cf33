/*
 * Shows a list of book categories in a RecyclerView, one row per category with its name and title
 * count. Each bound row gets a ClickDispatcher built from this adapter and that row's category.
 * The adapter also carries a filter and a settable listener whose callback takes a category and a
 * filter.
 */
package app.publications2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory;

import app.ui.dispatch2.ClickDispatcher;
import app.resources.ScreenUtils;

import java.util.List;

public final class BookCategoryAdapter extends RecyclerView.Adapter<BookCategoryAdapter.BookCategoryViewHolder> {
    public final List<BookCategory> categories;
    public final NewspaperFilter filter;
    public OnCategoryClickListener listener;

    public final class BookCategoryViewHolder extends RecyclerView.ViewHolder {
        public static final int viewType = 0;
        public final TextView countView;
        public final TextView titleView;

        public BookCategoryViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.countView = (TextView) view.findViewById(R.id.count);
        }
    }

    public BookCategoryAdapter(List<BookCategory> list, NewspaperFilter newspaperFilter) {
        this.categories = list;
        this.filter = newspaperFilter;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.categories.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(BookCategoryViewHolder bookCategoryViewHolder, int i) {
        BookCategory bookCategory = this.categories.get(i);
        // A new dispatcher is set on every bind, so a recycled row never keeps the previous
        // category's click target.
        bookCategoryViewHolder.itemView.setOnClickListener(new ClickDispatcher(this, bookCategory));
        bookCategoryViewHolder.titleView.setText(bookCategory.getName());
        TextView textView = bookCategoryViewHolder.countView;
        Integer titleCount = bookCategory.getCount();
        String str;
        // The count is optional: 12 becomes "12", while null falls through to the empty-string
        // branch, so the count view is cleared rather than left showing a recycled value.
        if (titleCount == null) {
            str = null;
        } else {
            str = titleCount.toString();
        }
        if (str == null) {
            ScreenUtils.empty(kotlin.jvm.internal.StringCompanionObject.INSTANCE);
            str = "";
        }
        textView.setText(str);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public BookCategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
        // parent is still given so the layout params from the item layout apply.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.local_store_book_category_item, viewGroup, false);
        return new BookCategoryViewHolder(inflate);
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(BookCategory bookCategory, NewspaperFilter newspaperFilter);
    }
}
