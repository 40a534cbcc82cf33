package app.catalog.issue;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.common.ServiceIssueInfo;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A plain issue thumbnail (the cover as the issue gives it), and the base the hub and search
 * thumbnails build on.
 */
public class ThumbnailItem extends IssueItemBase {

    public ThumbnailItem(ServiceIssueInfo issue, CompositeDisposable subscription, String baseUrl, int width, int height,
                         boolean keepRatio, boolean fitWidth, boolean trimEdges, NewspaperFilter.FilterMode filterMode) {
        super(issue, subscription, baseUrl, width, height, keepRatio, fitWidth, trimEdges, filterMode);
    }

    /** Bits 5 to 8 of defaults give keepRatio, fitWidth, trimEdges and filterMode their defaults. */
    public ThumbnailItem(ServiceIssueInfo issue, CompositeDisposable subscription, String baseUrl, int width, int height,
                         boolean keepRatio, boolean fitWidth, boolean trimEdges, NewspaperFilter.FilterMode filterMode, int defaults) {
        super(issue, subscription, baseUrl, width, height, keepRatio, fitWidth, trimEdges, filterMode, defaults);
    }
}
