/*
 * Drives a RecyclerView of publication-detail rows from a diffed list of HubItemView items, adding
 * a loading footer row after the items while hasLoadingFooter is set. Each item's type chooses its
 * view in onCreateViewHolder. onBindViewHolder then connects header rows to LiveData from the
 * shared PublicationViewModel through the lifecycle owner, or fills a ThumbnailView for
 * publication rows. Binding near the end of the list asks the view model's issue pager for more.
 * onViewRecycled removes header observers or clears the thumbnail, so a recycled row keeps no old
 * binding.
 */
package app.publications2;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.ixnotor.DispatchObserver;
import app.catalog.mapping.LoadingStatusBinder;
import app.common.UiHelpers;
import app.di.AppComponent4;
import app.search.PublicationViewModel;
import app.thumbnail.DetailsThumbnailItem;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import io.reactivex.disposables.CompositeDisposable;

public final class PublicationDetailsGridAdapter extends ListAdapter<HubItemView<?>, PublicationDetailsViewHolder> {

    /**
     * DiffUtil treats two entries as the same row when their ids match and as unchanged only when
     * they are fully equal, so an id match with new content gives a rebind instead of a remove and
     * insert.
     */
    public static final DiffUtil.ItemCallback<HubItemView<?>> DIFF_CALLBACK = new DiffUtil.ItemCallback<HubItemView<?>>() {

        @Override
        public boolean areContentsTheSame(@NotNull HubItemView<?> oldItem, @NotNull HubItemView<?> newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(@NotNull HubItemView<?> oldItem, @NotNull HubItemView<?> newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return oldItem.equalsByIds(newItem);
        }


    };

    @NotNull
    public final Point pageSize;
    /**
     * When true, publication thumbnails match the parent's height; when false, they wrap their
     * content.
     */
    public final boolean fillHeight;
    /**
     * Read when each thumbnail model is built in onBindViewHolder, so a change only shows on rows
     * bound afterwards.
     */
    public boolean showDate;
    @NotNull
    public final CompositeDisposable subscription;

    @NotNull
    public final LifecycleOwner lifecycleOwner;
    @NotNull
    public final PublicationViewModel viewModel;

    public final boolean showPrices;
    /**
     * Starts true; change it through setLoadingFooterVisible so that the footer's insertion or
     * removal is announced to the RecyclerView.
     */
    public boolean hasLoadingFooter;

    public PublicationDetailsGridAdapter(@NotNull Point pageSize, boolean fillHeight, @NotNull CompositeDisposable subscription,
                                         @NotNull LifecycleOwner lifecycleOwner, @NotNull PublicationViewModel viewModel, boolean showPrices,
                                         int option, int defaultsMask) {
        super(DIFF_CALLBACK);
        // Default-argument handling: the value is only read when the mask marks the option as omitted
        if ((defaultsMask & 0x40) != 0) {
            int defaultOption = viewModel.defaultOption;
        }
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        this.pageSize = pageSize;
        this.fillHeight = fillHeight;
        this.subscription = subscription;
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModel;
        this.showPrices = showPrices;
        hasLoadingFooter = true;
    }

    /** With the view model's default option (the remaining constructor arguments left to their defaults). */
    public PublicationDetailsGridAdapter(@NotNull Point pageSize, boolean fillHeight, @NotNull CompositeDisposable subscription,
                                         @NotNull LifecycleOwner lifecycleOwner, @NotNull PublicationViewModel viewModel, boolean showPrices) {
        this(pageSize, fillHeight, subscription, lifecycleOwner, viewModel, showPrices, 0, 0x40);
    }

    /**
     * Returns null for any position at or past the list size, which is how the footer position is
     * recognised; with 10 items, positions 0 to 9 return items and 10 returns null.
     */
    public final HubItemView<?> getHubItem(int position) {
        return position < super.getItemCount() ? getCurrentList().get(position) : null;
    }

    public final void setLoadingFooterVisible(boolean visible) {
        final boolean hadLoading = hasLoadingFooter;
        hasLoadingFooter = visible;
        // The footer sits at index super.getItemCount(), right after the last item, so that index
        // is notified. With no items there is no footer row and nothing is notified. For example,
        // with 10 items, hiding a shown footer notifies a removal at 10.
        if (hadLoading != visible && super.getItemCount() > 0) {
            if (hadLoading) {
                notifyItemRemoved(super.getItemCount());
            } else {
                notifyItemInserted(super.getItemCount());
            }
        }
    }

    @Override
    public int getItemCount() {
        // With 10 items and the footer shown this returns 11; an empty list gives 0 whatever the
        // flag says.
        final int itemCount = super.getItemCount();
        // One extra row for the loading footer, but only when there are items
        return itemCount > 0 ? itemCount + (hasLoadingFooter ? 1 : 0) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        final HubItemView<?> item = getHubItem(position);
        // The footer position has no item, so it gets type 16, which onCreateViewHolder maps to
        // the loading cell.
        if (item == null) return 16;
        return item.getType();
    }

    @Override
    public void onBindViewHolder(@NotNull PublicationDetailsViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        final HubItemView<?> item = getHubItem(position);
        if (item instanceof HubItemView.ServiceSelectionHeader) {
            // Each bind adds another observer for this lifecycle owner; releaseObservers removes
            // them all when a type-15 row is recycled.
            viewModel.publicationDetailsLive.observe(lifecycleOwner, new DispatchObserver(holder, viewModel));
        } else if (item instanceof HubItemView.AutoDownloadHeader) {
            // Connects the switch row to isSaved and isSubscribed; these observers are also
            // removed when a type-14 row is recycled.
            holder.bindSubscribeSwitch(viewModel, lifecycleOwner);
        } else if (item instanceof HubItemView.Publication) {
            // Publication rows must have been created as a ThumbnailView, which only view type 4
            // builds, or this cast fails.
            final ThumbnailView itemView = (ThumbnailView) holder.itemView;
            HubItem.Newspaper newspaper = ((HubItemView.Publication) item).firstItem();
            PublicationAdapter.bindFlags(itemView, newspaper);
            final CatalogItem catalogItem = newspaper.getNewspaper();
            // The page size gives the thumbnail's target dimensions, and the hi-res flag is read
            // from app settings at each bind.
            final DetailsThumbnailItem model = new DetailsThumbnailItem(showPrices, viewModel, catalogItem,
                    subscription, viewModel.filterText, pageSize.x, pageSize.y, showDate,
                    AppComponent4.getInstance().getAppSettings().imageSettings.loadImageHiRes, false);
            itemView.bind(model);
        }
        // Request the next page when the list is close to its end
        if (position > getItemCount() - 5) {
            // Example: with 20 items plus the footer the count is 21, so binding positions 17 to
            // 20 calls loadIfNeeded. The pager is keyed by the current service and cid, and
            // checkNotNull throws if either is null.
            final Service service = viewModel.getServiceOrDefault();
            Intrinsics.checkNotNull(service);
            final String cid = viewModel.cid;
            Intrinsics.checkNotNull(cid);
            viewModel.getIssuePager().loadIfNeeded(new Pair<>(service, cid));
        }
    }

    @NotNull
    @Override
    public PublicationDetailsViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        final PublicationDetailsViewHolder holder;
        // viewType comes from getItemViewType; any value other than 4, 14, 15 or 16 throws
        // IllegalArgumentException.
        switch (viewType) {
            case 4:
                final Context context = parent.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "parent.context");
                final FrameLayout layout = new ThumbnailView(context, null);
                // -1 is MATCH_PARENT and -2 is WRAP_CONTENT; the width always wraps.
                final int height = fillHeight ? -1 : -2;
                layout.setLayoutParams(new RecyclerView.LayoutParams(-2, height));
                // Thumbnails in this adapter show the date in place of the title.
                holder = new PublicationDetailsViewHolder(layout);
                ((ThumbnailView) holder.itemView).setReplaceTitleWithDate(true);
                break;
            case 15: {
                final LayoutInflater inflater = UiHelpers.getViewInflater(parent);
                // Inflated without attaching to the parent, because the RecyclerView attaches the
                // row itself; the parent still supplies the layout params.
                final View view = inflater.inflate(R.layout.publication_details_service_selection, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "parent.getLayoutInflater().inflate(\n                        R.layout.publication_details_service_selection,\n                        parent,\n                        false\n                    )");
                holder = new PublicationDetailsViewHolder(view);
                break;
            }
            case 14: {
                final LayoutInflater inflater = UiHelpers.getViewInflater(parent);
                final View view = inflater.inflate(R.layout.publication_details_autodownload, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "parent.getLayoutInflater().inflate(\n                        R.layout.publication_details_autodownload,\n                        parent,\n                        false\n                    )");
                holder = new PublicationDetailsViewHolder(view);
                break;
            }
            case 16:
                final LayoutInflater inflater = UiHelpers.getViewInflater(parent);
                final View view = inflater.inflate(R.layout.pr_loading_cell, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "parent.getLayoutInflater().inflate(\n                        R.layout.pr_loading_cell,\n                        parent,\n                        false\n                    )");
                holder = new PublicationDetailsViewHolder(view);
                break;
            default:
                throw new IllegalArgumentException(Intrinsics.stringPlus("PublicationDetailsGridAdapter.createView invalid viewType ", viewType));
        }
        return holder;
    }

    @Override
    public void onViewRecycled(@NotNull PublicationDetailsViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onViewRecycled(holder);
        // Header rows (types 14 and 15) only need their LiveData observers removed and return
        // early; other rows go on to clear the thumbnail.
        if (holder.releaseObservers(viewModel, lifecycleOwner)) return;
        final View view = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        // Only thumbnail rows hold an image to clear; the loading cell is skipped.
        if (view instanceof ThumbnailView) {
            ((ThumbnailView) view).clearThumbnail();
        }
    }

}
