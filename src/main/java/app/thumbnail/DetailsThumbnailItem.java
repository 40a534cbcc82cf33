package app.thumbnail;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import app.catalog.issue.ThumbnailItem;
import app.search.PublicationViewModel;
import io.reactivex.disposables.CompositeDisposable;

/**
 * An issue thumbnail on a publication's details screen: fitted like the list's thumbnails, and
 * kept with the screen's view model, its auto-download setting and whether services are listed.
 */
public class DetailsThumbnailItem extends ThumbnailItem {
    public final boolean isAutoDownload;
    public final PublicationViewModel viewModel;
    public final boolean showServices;

    public DetailsThumbnailItem(boolean isAutoDownload, PublicationViewModel viewModel, CatalogItem newspaper,
                                CompositeDisposable subscription, String baseUrl, int width, int height,
                                boolean keepRatio, boolean trimEdges, boolean showServices) {
        super(newspaper, subscription, baseUrl, width, height, keepRatio, false, trimEdges, null);
        this.isAutoDownload = isAutoDownload;
        this.viewModel = viewModel;
        this.showServices = showServices;
    }
}
