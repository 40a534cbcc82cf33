/*
 * Configures the StorageSettings base for featured newspapers. The constructor fixes the filter
 * mode to `Featured` and passes constant values for the other base settings. `createModel` builds
 * one `IssueItem` per catalog item from the stored language, thumbnail size, subscription, reader
 * flag and filter mode. `createView` starts from the base thumbnail view and shows or hides its
 * control panel according to a boolean resource.
 */
package app.publications2;

import android.graphics.Point;
import android.view.ViewGroup;

import app.catalog.issue.IssueItem;
import app.catalog.issue.IssueItemBase;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

public class FeaturedNewspaperItem extends StorageSettings {
    public FeaturedNewspaperItem(String languageID, Point thumbnailSize, io.reactivex.disposables.CompositeDisposable subscription) {
        super(languageID, thumbnailSize, true, subscription, NewspaperFilter.FilterMode.Featured, null, null, 96);
    }

    @Override
    public IssueItemBase createModel(CatalogItem newspaper) {
        // The thumbnail `Point` is split into width (x) and height (y), and both extra boolean
        // flags are always false for featured items.
        return new IssueItem(newspaper, this.subscription, this.languageId, this.thumbnailSize.x, this.thumbnailSize.y, this.readerEnabled, false, false, this.filterMode);
    }

    @Override
    public ThumbnailView createView(ViewGroup parent) {
        ThumbnailView thumbnailView = super.createView(parent);
        // Reading the flag from resources lets it differ by configuration without code changes.
        thumbnailView.setShowControlPanel(thumbnailView.getResources().getBoolean(R.bool.publications_featured_cell_show_control_panel));
        return thumbnailView;
    }
}
