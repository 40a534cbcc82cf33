/*
 * A RecyclerView adapter that lists hub categories, one row per entry of the given list, built
 * from one inflated layout. The holder caches the title and count views once per inflated row.
 * Binding fills them from the category's display name and level. Each bind installs a fresh
 * `ViewClickListener`, built from this adapter and the row's item, on the row view.
 */
package app.publications2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import catalog.Category;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;

public final class CategoryListAdapter extends RecyclerView.Adapter {
    /**
     * Not set by the constructor; callers assign it after creating the adapter, so it stays null
     * until then.
     */
    public OnCategoryClickListener listener;
    /**
     * Kept by reference rather than copied, so `getItemCount` follows later changes to the
     * caller's list, although nothing here notifies the RecyclerView of them.
     */
    public final List<HubItem.Category> categories;
    public final NewspaperFilter filter;

    public interface OnCategoryClickListener {
        void onCategoryClick(Category category, NewspaperFilter filter);
    }

    public CategoryListAdapter(List<HubItem.Category> list, NewspaperFilter newspaperFilter) {
        this.categories = list;
        this.filter = newspaperFilter;
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView countView;
        public final TextView titleView;
        public static final int TYPE_DEFAULT = 0;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.title);
            this.titleView = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.count);
            this.countView = (TextView) findViewById2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // `attachToRoot` is false because RecyclerView attaches the row view itself; attaching
        // here would add it to the parent twice.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_store_custom_category_item, parent, false);
        return new CategoryViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        // `position` comes from RecyclerView and must be within 0 to `getItemCount()`-1, which is
        // the list's size.
        HubItem.Category item = this.categories.get(position);
        holder.titleView.setText(item.getCategory().displayName);
        // The count view shows the category's level turned into text, for example 3 becomes "3";
        // it is not a number of items.
        holder.countView.setText(String.valueOf(item.getCategory().level));
        // The listener is replaced on every bind, so a recycled row always clicks through to the
        // item it currently shows.
        holder.itemView.setOnClickListener(new ViewClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }
}
