/*
 * Details-screen variant of PublicationAdapter that adds two header rows, an auto-download switch
 * and a service selection list, to the inherited thumbnail rows. Header rows are built here and
 * bound against the view model and lifecycle owner, while all other types fall through to the base
 * adapter. Newspaper rows use DetailsThumbnailItem, and every holder is a
 * PublicationDetailsViewHolder whose observers are released on recycle.
 */
package app.publications2;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import app.ixnotor.DispatchObserver;
import app.common.UiHelpers;
import app.search.PublicationViewModel;
import app.thumbnail.DetailsThumbnailItem;
import app.catalog.issue.ThumbnailItem;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.internal.Intrinsics;

public class PublicationDetailsAdapter extends PublicationAdapter {

    public final LifecycleOwner lifecycleOwner;

    public final PublicationViewModel viewModel;

    public final boolean isAutoDownload;
    public final boolean replaceTitleWithDate;
    public final boolean showServices;

    public PublicationDetailsAdapter(final Point pageSize, final boolean b, final CompositeDisposable subscription, final LifecycleOwner lifecycleOwner, final PublicationViewModel viewModel, final boolean isAutoDownload, final NewspaperFilter.FilterMode filterMode, final boolean replaceTitleWithDate, final boolean showServices) {
        // The view model's filterText is forwarded as the base URL and b as matchWidth; the
        // download handler and reading-status repository stay null.
        super(viewModel.filterText, pageSize, b, subscription, filterMode, null, null);
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(filterMode, "mode");
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModel;
        this.isAutoDownload = isAutoDownload;
        this.replaceTitleWithDate = replaceTitleWithDate;
        this.showServices = showServices;
    }

    @Override
    public ThumbnailItem createItem(final CatalogItem newspaper) {
        // Swaps the base model for one that also carries the auto-download flag, the view model
        // and the services flag.
        return new DetailsThumbnailItem(this.isAutoDownload, this.viewModel, newspaper, this.subscription, this.baseUrl, this.pageSize.x, this.pageSize.y, this.isSelected, this.isCompact, this.showServices);
    }

    @Override
    public ThumbnailView createThumbnailView(final ViewGroup parent) {
        final ThumbnailView thumbnailView = super.createThumbnailView(parent);
        // The replace-title flag is applied once when the view is made, not on each bind.
        thumbnailView.setReplaceTitleWithDate(this.replaceTitleWithDate);
        return thumbnailView;
    }

    @Override
    public View createView(final ViewGroup parent, final int viewType) {
        Object o;
        // Type 14 inflates the auto-download header and 15 the service selection header; any other
        // type goes to the base createView, which throws on types it does not know.
        if (viewType == 14) {
            o = UiHelpers.getViewInflater(parent).inflate(R.layout.publication_details_autodownload, parent, false);
            Intrinsics.checkNotNullExpressionValue(o, "{\n                parent.getLayoutInflater().inflate(R.layout.publication_details_autodownload, parent, false)\n            }");
        }
        else if (viewType != 15) {
            o = super.createView(parent, viewType);
        }
        else {
            o = UiHelpers.getViewInflater(parent).inflate(R.layout.publication_details_service_selection, parent, false);
            Intrinsics.checkNotNullExpressionValue(o, "{\n                parent.getLayoutInflater().inflate(R.layout.publication_details_service_selection, parent, false)\n            }");
        }
        return (View)o;
    }

    @Override
    public void onBindViewHolder(final PublicationViewHolder publicationViewHolder, final int position) {
        Intrinsics.checkNotNullParameter(publicationViewHolder, "holder");
        final HubItemView hubItemView;
        // The cast holds because onCreateViewHolder makes only PublicationDetailsViewHolder
        // instances; the service header starts a LiveData observation tied to the lifecycle owner
        // on every bind.
        if ((hubItemView = getCurrentList().get(position)) instanceof HubItemView.ServiceSelectionHeader) {
            final PublicationDetailsViewHolder publicationDetailsViewHolder = (PublicationDetailsViewHolder)publicationViewHolder;
            final PublicationViewModel viewModel = this.viewModel;
            final LifecycleOwner lifecycleOwner = this.lifecycleOwner;
            Intrinsics.checkNotNullParameter(viewModel, "viewModel");
            Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
            viewModel.publicationDetailsLive.observe(lifecycleOwner, new DispatchObserver(publicationDetailsViewHolder, viewModel));
        }
        else if (hubItemView instanceof HubItemView.AutoDownloadHeader) {
            ((PublicationDetailsViewHolder)publicationViewHolder).bindSubscribeSwitch(this.viewModel, this.lifecycleOwner);
        }
        else {
            // Rows other than the two headers bind through the base adapter's class-based
            // dispatch.
            super.onBindViewHolder(publicationViewHolder, position);
        }
    }

    @Override
    public PublicationViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Every row, thumbnails included, gets the details holder, so the casts in bind and
        // recycle hold.
        return new PublicationDetailsViewHolder(this.createView(parent, viewType));
    }

    @Override
    public void onViewRecycled(final PublicationViewHolder publicationViewHolder) {
        Intrinsics.checkNotNullParameter(publicationViewHolder, "holder");
        // The base step clears a thumbnail image first, then observers are released for every
        // holder, headers or not.
        super.onViewRecycled(publicationViewHolder);
        ((PublicationDetailsViewHolder)publicationViewHolder).releaseObservers(this.viewModel, this.lifecycleOwner);
    }
}
