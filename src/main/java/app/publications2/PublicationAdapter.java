/*
 * Base RecyclerView list adapter that turns hub items into thumbnail cells. getItemViewType takes
 * each item's own type, createView builds a ThumbnailView or a loading cell for that type, and
 * onBindViewHolder picks a thumbnail model by the item's subclass. Subclasses change what gets
 * built by overriding createItem, createThumbnailView and createView. The disposable container,
 * base URL and page size given to the constructor feed every thumbnail model it builds, and the
 * selection and compact flags are read at bind time.
 */
package app.publications2;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.bookcatalog.BookRepository;
import app.catalog.issue.DocumentThumbnail;
import app.catalog.issue.NewspaperThumbnail;
import app.catalog.mapping.LoadingStatusBinder;
import app.common.UiHelpers;
import app.home2.SafeListAdapter;
import app.issue.OpenBookHelper;
import app.social.ConfigHolder;
import app.catalog.issue.ThumbnailItem;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.internal.Intrinsics;

public abstract class PublicationAdapter extends SafeListAdapter<HubItemView<?>, PublicationAdapter.PublicationViewHolder> {

    /**
     * Diff rules for list updates: two entries count as the same row when equalsByIds matches, and
     * a row is redrawn only when its old and new values are not equal.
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

    /**
     * isSelected and isCompact are read by createItem on each bind, so a change reaches only rows
     * bound afterwards unless the list is rebound.
     */
    public boolean isSelected;
    public boolean isCompact;

    public final CompositeDisposable subscription;
    public final NewspaperFilter.FilterMode filterMode;
    public final String baseUrl;
    public final Point pageSize;
    public final boolean matchWidth;
    /**
     * Not null-checked; PublicationDetailsAdapter passes null for this and readingStatus, and
     * PublicationBookItem copies both from the adapter.
     */
    public final OpenBookHelper downloadHandler;
    public final BookRepository readingStatus;

    /**
     * Throws on a null base URL, page size, disposable container or filter mode; pageSize.x and
     * pageSize.y become the width and height of every thumbnail model.
     */
    public PublicationAdapter(String baseUrl, Point pageSize, boolean matchWidth, final CompositeDisposable subscription, final NewspaperFilter.FilterMode filterMode, final OpenBookHelper downloadHandler, final BookRepository readingStatus) {
        super(ITEM_CALLBACK);
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(pageSize, "pageSize");
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        Intrinsics.checkNotNullParameter(filterMode, "mode");
        this.baseUrl = baseUrl;
        this.pageSize = pageSize;
        this.matchWidth = matchWidth;
        this.subscription = subscription;
        this.filterMode = filterMode;
        this.downloadHandler = downloadHandler;
        this.readingStatus = readingStatus;
    }

    /** A hub newspaper's display flags onto its thumbnail: title, date, download control and date format. */
    public static void bindFlags(ThumbnailView view, HubItem.Newspaper newspaper) {
        view.setShowTitle(newspaper.getShowTitle());
        view.setShowDate(newspaper.getShowDate());
        view.setShowDownload(newspaper.getShowDownload());
        view.setMonthYearDateFormat(newspaper.getMonthYearDateFormat());
    }

    /**
     * Default model for newspaper rows; the page size becomes the thumbnail width and height, and
     * the current selection and compact flags are captured into it.
     */
    public ThumbnailItem createItem(final CatalogItem newspaper) {
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        return new ThumbnailItem(newspaper, this.subscription, this.baseUrl, this.pageSize.x, this.pageSize.y, this.isSelected, false, this.isCompact, this.filterMode);
    }

    public ThumbnailView createThumbnailView(final ViewGroup parent) {
        final ThumbnailView.Companion companion = ThumbnailView.Companion;
        final Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        final ThumbnailView view = new ThumbnailView(context, null);
        // Width is always WRAP_CONTENT (-2); the matchWidth flag switches the height between
        // MATCH_PARENT (-1) and WRAP_CONTENT.
        final int matchWidth = (this.matchWidth ? -1 : -2);
        view.setLayoutParams(new RecyclerView.LayoutParams(-2, matchWidth));
        return view;
    }

    /**
     * Types 4, 21, 22, 23 and 26 share one thumbnail view built by createThumbnailView, type 16
     * gets the loading cell, and any other type throws, so getItemViewType must return only these
     * unless a subclass handles the rest first.
     */
    public View createView(final ViewGroup parent, final int viewType) {
        switch (viewType) {
            default: {
                throw new IllegalArgumentException(Intrinsics.stringPlus("PublicationAdapter.createView invalid viewType ", viewType));
            }
            case 23:
            case 22:
            case 21:
            case 4:
            case 26: {
                return this.createThumbnailView(parent);
            }
            case 16: {
                final View inflate = UiHelpers.getViewInflater(parent).inflate(R.layout.pr_loading_cell, parent, false);
                Intrinsics.checkNotNullExpressionValue(inflate, "parent.getLayoutInflater().inflate(R.layout.pr_loading_cell, parent, false)");
                return inflate;
            }
        }
    }

    @Override
    public void onBindViewHolder(PublicationViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        final HubItemView hubItemView;
        // Each branch casts itemView to ThumbnailView, so these item classes must report a view
        // type that createView turns into a thumbnail; an item of any other class, such as a
        // loading row, is left unbound.
        if ((hubItemView = getCurrentList().get(position)) instanceof HubItemView.Publication) {
            final ThumbnailView itemView = (ThumbnailView) holder.itemView;
            final HubItemView publication = (HubItemView.Publication) hubItemView;
            // Hub flags are applied before bind so the thumbnail draws with them; featured
            // newspapers below take the same two steps.
            bindFlags(itemView, (HubItem.Newspaper) publication.firstItem());
            itemView.bind(this.createItem(((HubItem.Newspaper) publication.firstItem()).getNewspaper()));
        }
        else if (hubItemView instanceof HubItemView.FeaturedContentDocument) {
            final ThumbnailView itemView = (ThumbnailView) holder.itemView;
            itemView.setShowTitle(true);
            itemView.setShowDate(true);
            itemView.setShowDownload(true);
            final Document data = ((HubItemView.FeaturedContentDocument) hubItemView).firstItem().getDocument().getData();
            // A missing config or service key falls back to the empty string instead of failing;
            // the row position is handed to the document thumbnail.
            final ConfigHolder config = ConfigHolder.current().getValue();
            String serviceKey;
            if (config == null || (serviceKey = config.serviceKey) == null) {
                serviceKey = "";
            }
            itemView.bind(new DocumentThumbnail(this.subscription, serviceKey, this.pageSize.x, this.pageSize.y, data, position));
        }
        else {
            if (hubItemView instanceof HubItemView.FeaturedContentPlaceholder) {
                final ThumbnailView itemView = (ThumbnailView) holder.itemView;
                itemView.setShowTitle(true);
                itemView.setShowDate(true);
                itemView.setShowDownload(false);
                // Placeholder rows bind with no data and 16 as the last argument, with the
                // download control hidden.
                itemView.bind(new NewspaperThumbnail(this.subscription, this.baseUrl, this.pageSize.x, this.pageSize.y, null, 16));
                return;
            }
            if (hubItemView instanceof HubItemView.FeaturedContentNewspaper) {
                final ThumbnailView itemView = (ThumbnailView) holder.itemView;
                final HubItemView featuredNewspaper = (HubItemView.FeaturedContentNewspaper) hubItemView;
                bindFlags(itemView, (HubItem.Newspaper) featuredNewspaper.firstItem());
                itemView.bind(this.createItem(((HubItem.Newspaper) featuredNewspaper.firstItem()).getNewspaper()));
                return;
            }
            if (hubItemView instanceof HubItemView.Book) {
                final ThumbnailView itemView = (ThumbnailView) holder.itemView;
                itemView.setShowTitle(true);
                itemView.setShowDate(false);
                itemView.setShowAuthor(true);
                itemView.setFakeThumbnailBackground(R.drawable.books_placeholder);
                itemView.setFakeThumbnailName(true);
                itemView.setFakeThumbnailAuthor(true);
                itemView.setThumbnailFitXy(true);
                // Book rows get author text, a placeholder background and stretched artwork;
                // passing this adapter lets the item reach its download handler and reading-status
                // repository.
                itemView.bind(new PublicationBookItem(this, ((HubItemView.Book) hubItemView).firstItem().getBook(), this.subscription, this.pageSize.x, this.pageSize.y));
            }
        }
    }

    @Override
    public PublicationViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new PublicationViewHolder(this.createView(parent, viewType));
    }

    @Override
    public int getItemViewType(final int index) {
        // The type returned here is the viewType that onCreateViewHolder and createView receive
        // for this position.
        return getCurrentList().get(index).getType();
    }

    @Override
    public void onViewRecycled(final PublicationViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onViewRecycled(holder);
        final View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
        // Only thumbnail cells hold an image to release; the loading cell is passed over.
        if (itemView instanceof ThumbnailView) {
            ((ThumbnailView) itemView).clearThumbnail();
        }
    }

    public static class PublicationViewHolder extends RecyclerView.ViewHolder
    {
        public PublicationViewHolder(final View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }
}
