/*
 * Shows hub categories as fixed-size image tiles with a title, loading each tile's picture from
 * imageBaseUrl with Glide. Width, height and padding come from the constructor, and a
 * bitmask-driven constructor supplies defaults for any that are flagged. Each bound tile gets a
 * ClickDispatcher built from this adapter and its category.
 */
package app.publications2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import catalog.Category;
import app.ui.dispatch2.ClickDispatcher;
import app.resources.ScreenUtils;

import java.util.List;

public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    public final List<HubItem.Category> categories;
    public final NewspaperFilter filter;
    /**
     * Prefix for tile images: a category with id "news" loads imageBaseUrl + "cat-news.jpg", so
     * the base must already end with any separator it needs.
     */
    public final String imageBaseUrl;
    public final int itemHeight;
    public final int itemWidth;
    public OnCategoryClickListener listener;
    public final int padding;

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public static final int viewType = 0;
        public final ImageView imageView;
        public final TextView titleView;

        public CategoryViewHolder(View view, int i, int i2) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.image);
            this.titleView = (TextView) view.findViewById(R.id.title);
            // Gives every tile a fixed pixel size, replacing the size from the item layout, and
            // sets the params as FrameLayout ones.
            view.setLayoutParams(new FrameLayout.LayoutParams(i, i2));
            this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Bits of the last argument choose defaults: 8 takes 250 dp for the width, 16 takes 90 dp for
     * the height and 32 takes no padding, while a clear bit keeps the argument given. With 8 | 16
     * | 32 = 56, all three defaults apply.
     */
    public CategoryAdapter(List list, String str, NewspaperFilter newspaperFilter, int i, int i2, int i3, int i4) {
        // the filter is always left unset by this constructor
        this(list, str, null, (i4 & 8) != 0 ? ScreenUtils.dpToPx(250) : i, (i4 & 16) != 0 ? ScreenUtils.dpToPx(90) : i2, (i4 & 32) != 0 ? 0 : i3);
    }

    /** No filter, the default 250 x 90 dp cells and no padding. */
    public CategoryAdapter(List<HubItem.Category> list, String str) {
        this(list, str, null, 0, 0, 0, 8 | 16 | 32);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.categories.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int i) {
        Category category = this.categories.get(i).getCategory();
        categoryViewHolder.titleView.setText(category.displayName);
        // Tiles whose id is null or empty get no image request.
        if (!TextUtils.isEmpty(category.id)) {
            Glide.with(categoryViewHolder.imageView).load(this.imageBaseUrl + "cat-" + category.id + ".jpg").into(categoryViewHolder.imageView);
        }
        categoryViewHolder.itemView.setOnClickListener(new ClickDispatcher(this, category));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.local_store_menu_list_item_category, viewGroup, false);
        // Applies the same padding on all four sides, inside the fixed tile size.
        inflate.setPadding(this.padding, this.padding, this.padding, this.padding);
        return new CategoryViewHolder(inflate, this.itemWidth, this.itemHeight);
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(Category category, NewspaperFilter newspaperFilter);
    }

    public CategoryAdapter(List<HubItem.Category> list, String str, NewspaperFilter newspaperFilter, int i, int i2, int i3) {
        this.categories = list;
        this.imageBaseUrl = str;
        this.filter = newspaperFilter;
        this.itemWidth = i;
        this.itemHeight = i2;
        this.padding = i3;
    }
}
