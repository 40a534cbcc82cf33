package app.publications2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.catalog.filter.CatalogKey;
import app.search.PublicationsHubViewModel;
import catalog.Category;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.BannersView;
import com.evsanor.pressreader.android.publications.view.BooksRowView;
import com.evsanor.pressreader.android.publications.view.CategoriesView;
import com.evsanor.pressreader.android.publications.view.FeaturedPublicationsHeaderView;
import com.evsanor.pressreader.android.publications.view.FilterButtonsView;
import com.evsanor.pressreader.android.publications.view.PublicationsFeaturedView;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView;

/**
 * The publications hub's sections adapter: one row per HubItemView, its view type being the row's
 * type code. Row clicks go to callback; banner, load-more and search requests go to hubCallback.
 */
public final class FilterController extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Clicks inside the hub rows. */
    public interface Callback {
        void onHeaderSelected(HubItem.NewspaperFilter filter);

        void onCategorySelected(Category category, NewspaperFilter filter);

        void onFilterSelected(CatalogKey catalogKey, View button);

        void onBookClick(Book book);
    }

    /** What the hub screen does with the rows' requests; it also takes the row clicks. */
    public interface HubCallback extends Callback {
        void onCategoryClick(Category category, NewspaperFilter filter);

        void onBooksSearch(String query);

        void onCatalogKeyClick(CatalogKey catalogKey, View view);

        void onFilterClick(HubItem.NewspaperFilter filter);

        @Override
        default void onHeaderSelected(HubItem.NewspaperFilter filter) {
            onFilterClick(filter);
        }

        @Override
        default void onCategorySelected(Category category, NewspaperFilter filter) {
            onCategoryClick(category, filter);
        }

        @Override
        default void onFilterSelected(CatalogKey catalogKey, View button) {
            onCatalogKeyClick(catalogKey, button);
        }

        default void openFilter(HubItem.NewspaperFilter filter) {
            onFilterClick(filter);
        }

        /** Asks for the next page of a books row; the token goes where the books search takes its query. */
        default void loadMore(String continuationToken) {
            onBooksSearch(continuationToken);
        }
    }

    /** The screen hosting the hub: opens the list for a filter, or for a section's filter. */
    public interface Listener {
        void openFilter(NewspaperFilter filter, View view);

        void openSectionFilter(NewspaperFilter filter, View view);
    }

    public final PublicationsHubViewModel viewModel;
    public final LifecycleOwner lifecycleOwner;
    public final List<HubItemView<?>> items = new ArrayList<>();
    public Callback callback;
    public HubCallback hubCallback;
    /** Width of the list the rows are laid out for. */
    public int width;
    private int lastWidth;

    public FilterController(PublicationsHubViewModel viewModel, LifecycleOwner lifecycleOwner) {
        this.viewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;
    }

    public int getLastWidth() {
        return lastWidth;
    }

    public void setLastWidth(int lastWidth) {
        this.lastWidth = lastWidth;
        this.width = lastWidth;
    }

    public HubItemView<?> getItem(int position) {
        return items.get(position);
    }

    /** Replaces all rows. */
    public void setItems(List<? extends HubItemView<?>> newItems, Context context) {
        items.clear();
        if (newItems != null) items.addAll(newItems);
        notifyDataSetChanged();
    }

    /** Replaces the rows, notifying only the rows that changed (rows match by equalsByIds). */
    public void update(List<? extends HubItemView<?>> newItems, Context context) {
        final List<HubItemView<?>> old = new ArrayList<>(items);
        final List<HubItemView<?>> fresh = newItems == null ? new ArrayList<>() : new ArrayList<>(newItems);
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return old.size();
            }

            @Override
            public int getNewListSize() {
                return fresh.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return old.get(oldPosition).equalsByIds(fresh.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return old.get(oldPosition).equals(fresh.get(newPosition));
            }
        });
        items.clear();
        items.addAll(fresh);
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        switch (viewType) {
            case HubItemView.PublicationsHeader.Type:
                view = new PublicationsHeaderView(context, null);
                break;
            case HubItemView.FeaturedPublicationsHeader.Type:
                view = new FeaturedPublicationsHeaderView(context, null);
                break;
            case HubItemView.Categories.Type:
                view = new CategoriesView(context, null);
                break;
            case HubItemView.Filters.Type:
                view = new FilterButtonsView(context, null);
                break;
            case HubItemView.Books.Type:
                view = new BooksRowView(context);
                break;
            case HubItemView.BannerSection.Type:
                view = new BannersView(context, null);
                break;
            case HubItemView.FeaturedPublications.Type:
                view = new PublicationsFeaturedView(context, null);
                break;
            case HubItemView.PublicationsSection.Type:
            case HubItemView.PublicationsGrid.Type:
                view = new PublicationsSectionView(context, null);
                break;
            default:
                // Rows this adapter draws nothing for keep their place in the list.
                view = new FrameLayout(context);
                break;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HubItemView<?> item = items.get(position);
        View view = holder.itemView;
        if (view instanceof PublicationsHeaderView) {
            HubItemView.PublicationsHeader header = (HubItemView.PublicationsHeader) item;
            PublicationsHeaderView headerView = (PublicationsHeaderView) view;
            headerView.bindHeader(header.getTitle(), header.getNeedShowSeeAll());
            headerView.setListener(new PublicationsHeaderCallback(this, item));
        } else if (view instanceof FeaturedPublicationsHeaderView) {
            ((FeaturedPublicationsHeaderView) view).setListener(new FeaturedHeaderCallback(this, item));
        } else if (view instanceof CategoriesView) {
            CategoriesView categoriesView = (CategoriesView) view;
            categoriesView.setCategories((List) item.getItems(), viewModel.categoryLoader.seen);
            categoriesView.setListener(new CategoriesCallback(this));
        } else if (view instanceof FilterButtonsView) {
            FilterButtonsView filtersView = (FilterButtonsView) view;
            filtersView.setFilters((List) item.getItems());
            filtersView.setListener(new FilterButtonsCallback(this));
        } else if (view instanceof BooksRowView) {
            BooksRowView booksRow = (BooksRowView) view;
            booksRow.setIdObject(item);
            booksRow.setImpressionPending(true);
            booksRow.setBooksRowListener(new LoadMoreListener(item, this));
        } else if (view instanceof BannersView) {
            ((BannersView) view).setListener(new BannerClickListener(this));
        } else if (view instanceof PublicationsSectionView) {
            String baseUrl = viewModel.categoryLoader.seen;
            List<HubItemView<?>> publications = new ArrayList<>();
            for (Object newspaper : item.getItems()) {
                publications.add(new HubItemView.Publication((HubItem.Newspaper) newspaper));
            }
            ((PublicationsSectionView) view).showAllNewspapers(publications, baseUrl == null ? "" : baseUrl, null);
        }
    }
}
