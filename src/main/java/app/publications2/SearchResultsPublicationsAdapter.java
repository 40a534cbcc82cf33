/*
 * Paged list adapter for publication search results: a sorting header, newspaper thumbnails and a
 * trailing loading row while more pages may come. The hasMore flag decides whether getItemCount
 * adds that extra row, and getItem returns null for it, which maps to view type 16. Binding any
 * row near the end asks the search view model's publications search for the next page, guarded so
 * that one request runs until its result replaces the in-flight marker. The sorting spinner is
 * handed the view model through a weak reference.
 */
package app.publications2;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.mapping.BranchingMapper;
import app.catalog2.CatalogRepository;
import app.common.Result;
import app.common.UiHelpers;
import app.dispatch6.CursorMapper;
import app.publications3.PublicationsSearchConsumer;
import app.publications3.PublicationsSearchViewModel;
import app.search.SearchResultsViewModel;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class SearchResultsPublicationsAdapter extends ListAdapter<HubItemView<?>, RecyclerView.ViewHolder> {

    /**
     * Same diff rules as PublicationAdapter: identity by equalsByIds, redraw on inequality.
     */
    public static final DiffUtil.ItemCallback<HubItemView<?>> ITEM_CALLBACK = new DiffUtil.ItemCallback<HubItemView<?>>() {
        @Override
        public boolean areContentsTheSame(final HubItemView<?> oldItem, final HubItemView<?> newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(final HubItemView<?> oldItem, final HubItemView<?> newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return oldItem.equalsByIds(newItem);
        }
    };

    public final Point pageSize;
    public final boolean fullWidth;
    public final CompositeDisposable subscription;
    public final LifecycleOwner lifecycleOwner;
    public final SearchResultsViewModel viewModel;
    /**
     * How far ahead of the end a bind starts the next page load; half of it is used as the
     * threshold.
     */
    public final int prefetchDistance;
    /**
     * Starts true, so a non-empty list shows the loading row until setHasMore(false).
     */
    public boolean hasMore;

    /**
     * Throws on a null disposable container, lifecycle owner or view model; pageSize is not
     * checked. With defaultsMask 0x21 the 0x20 bit is set and loadPageSize is used; with 0x01
     * maxLoadPageSize is kept.
     */
    public SearchResultsPublicationsAdapter(final Point pageSize, final boolean fullWidth, final CompositeDisposable subscription, final LifecycleOwner lifecycleOwner, final SearchResultsViewModel viewModel, final int maxLoadPageSize, final int defaultsMask) {
        super(ITEM_CALLBACK);
        // Bit 0x20 of the mask selects the view model's page size instead of maxLoadPageSize.
        final int prefetchDistance = (defaultsMask & 0x20) != 0 ? viewModel.loadPageSize : maxLoadPageSize;
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        this.pageSize = pageSize;
        this.fullWidth = fullWidth;
        this.subscription = subscription;
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModel;
        this.prefetchDistance = prefetchDistance;
        this.hasMore = true;
    }

    /**
     * Positions at or past the backing list size yield null; only the loading row lies there.
     */
    public final HubItemView<?> getItem(final int index) {
        if (index < super.getItemCount()) {
            return getCurrentList().get(index);
        }
        return null;
    }

    /**
     * The loading row sits at the index equal to the list size, so it is removed or inserted
     * there; with 10 items, going from true to false drops the count from 11 to 10 and removes row
     * 10. Nothing is notified for an empty list, because getItemCount reports 0 then whatever the
     * flag.
     */
    public final void setHasMore(final boolean hasMore) {
        final boolean hasMore2 = this.hasMore;
        this.hasMore = hasMore;
        if (hasMore2 != hasMore && super.getItemCount() > 0) {
            if (hasMore2) {
                this.notifyItemRemoved(super.getItemCount());
            }
            else {
                this.notifyItemInserted(super.getItemCount());
            }
        }
    }

    /** A sticky (not yet final) search result keeps the loading row for the next page. */
    public final void setSticky(final boolean sticky) {
        setHasMore(sticky);
    }

    /**
     * An empty list shows no rows at all, not even the loading row; 5 items with hasMore give 6.
     */
    @Override
    public int getItemCount() {
        final int itemCount = super.getItemCount();
        int n;
        if (itemCount > 0) {
            n = itemCount + (this.hasMore ? 1 : 0);
        }
        else {
            n = 0;
        }
        return n;
    }

    @Override
    public int getItemViewType(final int position) {
        final HubItemView<?> item = this.getItem(position);
        int n;
        if (item == null) {
            // The null item is the trailing loading row, so it gets the loading cell type.
            n = 16;
        } else {
            n = item.getType();
        }
        return n;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Every holder made by onCreateViewHolder is a SortingHeaderViewHolder, so this cast holds
        // for thumbnails and loading rows too.
        final SortingHeaderViewHolder sortingHeaderViewHolder = (SortingHeaderViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(sortingHeaderViewHolder, "holder");
        final HubItemView<?> item = this.getItem(position);
        if (item instanceof HubItemView.Sorting) {
            final SearchResultsViewModel viewModel = this.viewModel;
            final LifecycleOwner lifecycleOwner = this.lifecycleOwner;
            Intrinsics.checkNotNullParameter(viewModel, "viewModel");
            Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
            final View itemView = sortingHeaderViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            final CatalogRepository.SortOrder sortType = viewModel.searchRepository.publicationsSearch.sortType;
            // The listener gets only a weak reference, so the spinner does not keep the view model
            // reachable.
            final WeakReference weakReference = new WeakReference(viewModel);
            final Ref.IntRef selectedIndex = new Ref.IntRef();
            // Looks up the current sort order among the holder's options; Alphabet is second in
            // the list and gives index 1, and an order not in the list leaves -1, which falls back
            // to 0.
            final Iterator<SortingHeaderViewHolder.SortingOption> iterator = sortingHeaderViewHolder.options.iterator();
            int index = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    index = -1;
                    break;
                }
                if (iterator.next().sorting == sortType) {
                    break;
                }
                index++;
            }
            selectedIndex.element = index;
            if (index < 0) {
                selectedIndex.element = 0;
            }
            final Context context = sortingHeaderViewHolder.itemView.getContext();
            final List<SortingHeaderViewHolder.SortingOption> options = sortingHeaderViewHolder.options;
            final SortingAdapter adapter = new SortingAdapter(selectedIndex, context, R.layout.sorting_spinner_item, options);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            final Spinner spinner = (Spinner) itemView.findViewById(R.id.publications_sorting_spinner);
            spinner.setAdapter(adapter);
            // The index is shared through the IntRef with the spinner adapter and the listener;
            // false selects without animation.
            spinner.setSelection(selectedIndex.element, false);
            spinner.setOnItemSelectedListener(new SortingSpinnerListener(adapter, selectedIndex, weakReference));
        }
        else if (item instanceof HubItemView.Publication) {
            final ThumbnailView itemView = (ThumbnailView) sortingHeaderViewHolder.itemView;
            // The view model's lastQuery is passed in the base URL position of NewspaperItem.
            final NewspaperItem bind = new NewspaperItem(((HubItemView.Publication) item).firstItem().getNewspaper(), this.subscription, this.viewModel.lastQuery, this.pageSize.x, this.pageSize.y);
            itemView.bind(bind);
        }
        // Requests the next page once binding comes near the end of the list.
        if (position > this.getItemCount() - this.prefetchDistance / 2 && this.hasMore) {
            // With 21 rows and a prefetch distance of 10 the threshold is 21 - 5 = 16, so binding
            // rows 17 to 20 qualifies; integer division makes a distance of 7 act as 3.
            final PublicationsSearchViewModel publicationsSearch = this.viewModel.searchRepository.publicationsSearch;
            // A current value that is already Success, including the marker set below, blocks a
            // second request.
            if (!(publicationsSearch.resultLiveData.getValue() instanceof Result.Success)) {
                final Result<PublicationsSearchResult> value = publicationsSearch.resultLiveData.getValue();
                PublicationsSearchResult result;
                Result<List<CatalogItem>> newspapers;
                final List<CatalogItem> list;
                // A null at any step, whether the result, its data or its newspaper list, leaves
                // list null, and then no load starts.
                if (value != null && (result = value.getData()) != null && (newspapers = result.getNewspapers()) != null) {
                    list = newspapers.getData();
                } else {
                    list = null;
                }
                final Result current = publicationsSearch.resultLiveData.getValue();
                // Only a sticky, non-empty result is extended; the count of items already held
                // becomes the offset of the next fetch.
                if (current != null && current.getSticky() && list != null && !list.isEmpty()) {
                    final Object currentValue = publicationsSearch.resultLiveData.getValue();
                    Intrinsics.checkNotNull(currentValue);
                    // Stores a sticky Success holding the current value as the in-flight marker
                    // before the request starts, so binds during the request skip this block.
                    final Result.Success loading = ((Result) currentValue).success(((Result) currentValue).valueOrNull(), true);
                    publicationsSearch.resultLiveData.setValue(loading);
                    final CatalogRepository sortController = publicationsSearch.sortController;
                    // Only the first service of the filter is searched; an empty service list
                    // makes get(0) throw.
                    final Service service = publicationsSearch.filter.services.get(0);
                    final String filterKeyword = publicationsSearch.filter.filterKeyword;
                    // A null keyword is sent as an empty string, a failing fetch is retried up to
                    // three times, and results arrive on the main thread; the disposable is kept
                    // on the search view model, not in this adapter's subscription.
                    publicationsSearch.pendingLoadDisposable = sortController.fetchPublications(service, filterKeyword == null ? "" : filterKeyword, list.size(), publicationsSearch.sortType)
                            .retry(3L)
                            .map(new BranchingMapper(list, publicationsSearch))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CursorMapper(publicationsSearch, loading, list), new PublicationsSearchConsumer(publicationsSearch, loading, 0));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Each type builds a SortingHeaderViewHolder, whose constructor also builds the sort
        // options list; types other than 25, 16 and 4 throw.
        switch (viewType) {
            default: {
                throw new IllegalArgumentException(Intrinsics.stringPlus("SearchResultsPublicationsAdapter.createView invalid viewType ", viewType));
            }
            case 25: {
                final View inflate = UiHelpers.getViewInflater(viewGroup).inflate(R.layout.sorting_item, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue(inflate, "parent.getLayoutInflater().inflate(\n                        R.layout.sorting_item,\n                        parent,\n                        false\n                    )");
                return new SortingHeaderViewHolder(inflate);
            }
            case 16: {
                final View inflate2 = UiHelpers.getViewInflater(viewGroup).inflate(R.layout.pr_loading_cell, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue(inflate2, "parent.getLayoutInflater().inflate(\n                        R.layout.pr_loading_cell,\n                        parent,\n                        false\n                    )");
                return new SortingHeaderViewHolder(inflate2);
            }
            case 4: {
                final Context context = viewGroup.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "parent.context");
                final ThumbnailView from = new ThumbnailView(context, null);
                // Width stays WRAP_CONTENT; fullWidth makes the height MATCH_PARENT.
                final int match = (this.fullWidth ? -1 : -2);
                from.setLayoutParams(new RecyclerView.LayoutParams(-2, match));
                final SortingHeaderViewHolder holder = new SortingHeaderViewHolder(from);
                final ThumbnailView itemView = (ThumbnailView) holder.itemView;
                return holder;
            }
        }
    }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder viewHolder) {
        final SortingHeaderViewHolder sortingHeaderViewHolder = (SortingHeaderViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(sortingHeaderViewHolder, "holder");
        super.onViewRecycled(sortingHeaderViewHolder);
        final SearchResultsViewModel viewModel = this.viewModel;
        final LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        int n;
        // Sorting rows keep their view as is; other rows clear a thumbnail image if they hold one.
        if (sortingHeaderViewHolder.getItemViewType() == 25) {
            n = 1;
        }
        else {
            n = 0;
        }
        if (n == 0) {
            final View itemView = sortingHeaderViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
            if (itemView instanceof ThumbnailView) {
                ((ThumbnailView) itemView).clearThumbnail();
            }
        }
    }
}
