/*
 * Configures a publication carousel adapter built on StorageSettings. Each catalog item becomes a
 * ThumbnailItem sized to the inherited thumbnailSize, and thumbnail cells get elevation plus
 * theme-driven text and button colours. View type 17 becomes a MoreView cell of the same size.
 * Calendar entries bypass the normal binding so they can be dimmed while offline. The compact flag
 * given at construction is passed to every view model this adapter creates.
 */
package app.publications.ui2;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.NetworkUtils;
import app.publications2.ContentController;
import app.publications2.StorageSettings;
import app.resources.ScreenUtils;
import app.ui.events.ClickRouter;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.home.thumbnail.view.MoreView;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import io.reactivex.disposables.CompositeDisposable;

import app.catalog.issue.IssueItemBase;
import app.catalog.issue.ThumbnailItem;

public class PublicationsItem extends StorageSettings {
    /**
     * Fixed at construction and forwarded to every ThumbnailItem built in createViewModel.
     */
    public final boolean compact;
    public ViewClickListener clickListener;
    /** The carousel sits on the home screen (the home view sets it when it builds the adapter). */
    public boolean homeLayout;

    public interface ViewClickListener {
        void onClick(View view);
    }

    /**
     * The subscription check runs only after the parent constructor, so the parent has already
     * received the subscription before a null one makes the check throw.
     */
    public PublicationsItem(String str, Point point, CompositeDisposable subscription, boolean compact, NewspaperFilter.FilterMode filterMode) {
        super(str, point, true, subscription, filterMode, null, null, 96);
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        this.compact = compact;
    }

    @Override
    public IssueItemBase createViewModel(CatalogItem catalogItem) {
        // thumbnailSize is read at call time, so a later size change affects only view models
        // created afterwards; the two false flags are the same for every item here.
        Intrinsics.checkNotNullParameter(catalogItem, "newspaper");
        Point point = this.thumbnailSize;
        return new ThumbnailItem(catalogItem, this.contentController, this.pictureSettings, point.x, point.y, false, false, this.compact, this.filterMode);
    }

    @Override
    public ThumbnailView createThumbnailView(ViewGroup viewGroup) {
        // Starts from the parent's thumbnail view and only restyles it, so whatever layout the
        // parent sets up stays in place.
        ThumbnailView createThumbnailView = super.createThumbnailView(viewGroup);
        // Whether the control panel shows comes from a boolean resource, so it can differ per
        // device configuration.
        createThumbnailView.setShowControlPanel(createThumbnailView.getResources().getBoolean(R.bool.publications_featured_cell_show_control_panel));
        // dpToPx converts 4 dp to pixels for the current screen density before it is used as the
        // elevation.
        createThumbnailView.findViewById(R.id.thumbnail_frame).setElevation(ScreenUtils.dpToPx(4));
        TypedArray array = createThumbnailView.getContext().obtainStyledAttributes(new int[]{R.attr.feedCardTitleTextColor});
        Intrinsics.checkNotNullExpressionValue(array, "context.obtainStyledAttributes(intArrayOf(com.evsanor.pressreader.android.R.attr.feedCardTitleTextColor))");
        // Falls back to -1, which as an ARGB int is opaque white, when the theme does not define
        // the attribute.
        int i = array.getColor(0, -1);
        // Recycled only after the colour has been read, since a TypedArray must not be used after
        // recycle.
        array.recycle();
        ((TextView) createThumbnailView.findViewById(com.bdfm.bdmag.android.R.id.title)).setTextColor(i);
        ((TextView) createThumbnailView.findViewById(R.id.date)).setTextColor(createThumbnailView.getResources().getColor(R.color.publications_home_subtitle));
        ((DownloadProgressView) createThumbnailView.findViewById(R.id.download_progress)).setButtonColor(R.color.publications_home_button);
        return createThumbnailView;
    }

    @Override
    public View createItemView(ViewGroup viewGroup, int i) {
        // Every view type other than 17 uses the parent's cell; type 17 gets a MoreView whose
        // thumbnail area matches thumbnailSize, so it lines up with the neighbouring thumbnails.
        if (i != 17) {
            return super.createItemView(viewGroup, i);
        }
        Context context = viewGroup.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        MoreView moreView = new MoreView(context, null);
        View findViewById = moreView.findViewById(R.id.thumbnail);
        // Changes the existing layout params in place, so this relies on the MoreView layout
        // having already given its thumbnail child params.
        findViewById.getLayoutParams().width = this.thumbnailSize.x;
        findViewById.getLayoutParams().height = this.thumbnailSize.y;
        return moreView;
    }

    @Override
    public void onBindViewHolder(ContentController.ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // Calendar entries skip the parent's binding entirely, and the early return keeps
        // super.onBindViewHolder from running for them.
        if (this.listState.items.get(i) instanceof HubItemView.Calendar) {
            // Connectivity is read at bind time. For example, a cell bound while offline is drawn
            // at 0.5 alpha and stays that way until it is bound again.
            viewHolder.itemView.setAlpha(NetworkUtils.isConnected() ? 1.0f : 0.5f);
            // On each bind, a new ClickRouter wrapping this adapter replaces any earlier click
            // listener on the cell.
            viewHolder.itemView.setOnClickListener(new ClickRouter(this));
            return;
        }
        super.onBindViewHolder(viewHolder, i);
    }
}
