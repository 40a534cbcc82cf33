/*
 * Presents a publication Document as a catalog thumbnail. The constructor turns the document into
 * a CatalogItem for the base class and takes the analytics tracker from the AppComponent4
 * singleton. loadImage joins baseUrl with the thumbnail's image id, asks for a snapped width and
 * wraps the split URL for ThumbnailItem; transform then scales the fetched bitmap to the item's
 * height. A click records a sponsor-carousel event with this item's position and opens the
 * document, while createStateTracker reacts to download-state changes.
 */
package app.catalog.issue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.analytics.TrackerBroadcaster;
import app.common.UrlBuilder;
import app.di.AppComponent4;
import app.gallery.IdleTimeoutActivity;
import app.issue.NewspaperOpener;
import app.render.SizeSnapper;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.publications.model.Document;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.Pair;
import kotlin.Unit;
import thumbnails.ThumbnailItem;

public final class DocumentThumbnail extends IssueItemBase
{
    public final Document              document;
    /**
     * Index of this item in its carousel, reported to analytics on click.
     */
    public final int                   position;
    public final TrackerBroadcaster    analytics;
    public final UrlBuilder    imageCache;

    public DocumentThumbnail(CompositeDisposable compositeDisposable, String baseUrl, int width, int height, Document document, int position)
    {
        super(CatalogItem.fromDocument(document), compositeDisposable, baseUrl, width, height, false, false, false, null, 256);

        this.document = document;
        this.position = position;
        TrackerBroadcaster analyticsTracker = AppComponent4.getInstance().analyticsTracker;
        this.analytics = analyticsTracker;
        this.imageCache = new UrlBuilder();
    }

    @Override
    public Bitmap transform(Bitmap bitmap)
    {
        // Scale comes from height alone, so width follows the cover's aspect ratio; a 200x400
        // bitmap with a height of 300 gives scale 0.75 and width 150.
        float scale = ((float) height) / (float) bitmap.getHeight();
        int imageCropWidth = (int) ((float) bitmap.getWidth() * scale);
        // Minimum width is 70% of the item width, truncated; a width of 400 gives 280.
        final int FILL_RATIO = (int) (this.width * 0.7);
        int imageCropHeight = this.height;

        // Narrow covers are widened to the minimum width, keeping their aspect ratio
        if (imageCropWidth < FILL_RATIO) {
            // Continuing the example, 150 is below 280, so height becomes 300*280/150 = 560 and
            // width 280, keeping the 1:2 ratio; the result can be taller than the item.
            imageCropHeight = (int) ((float) imageCropHeight * FILL_RATIO / imageCropWidth);
            imageCropWidth = FILL_RATIO;
        }

        bitmap = Bitmap.createScaledBitmap(bitmap, imageCropWidth, imageCropHeight, false);

        bitmap = postProcess(bitmap);
        return bitmap;
    }

    @Override
    public DownloadStateTracker createStateTracker()
    {
        // Downloading marks the library item for refresh, Cloud clears its download flags, and any
        // other status disables downloading on the document item for this issue's cid; a missing
        // library item ends the callback early.
        return new DownloadStateTracker(issueInfo, subscription, null, (activity, view, stateArg) -> {
            DownloadStateTracker.State state = stateArg;
            switch (state.status)
            {
                case Downloading:
                    MyLibraryItem item = state.item;
                    if (item == null) return Unit.INSTANCE;
                    item.markForRefresh();
                    break;
                case Cloud:
                    item = state.item;
                    if (item == null) return Unit.INSTANCE;
                    item.clearDownloadFlags(false);
                    break;
                default:
                    NewspaperOpener.getOrCreateDocumentItem(new Document(issueInfo.getCid(),
                            document.getTitle(), document.getLanguage(), document.getReadingDirection(),
                            document.getOwnerId(), document.getThumbnail(), document.getFormats()))
                            .setDownloadEnabled(false);
                    break;
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public Object loadImage()
    {
        Document.Thumbnail thumbnail = this.document.getThumbnail();
        UrlBuilder.Parameters opts = new UrlBuilder.Parameters(this.issueInfo.getCid(), null, null, null, null, null, SizeSnapper.snapWidth(this.width), null, null, 446);
        Pair urlParts = this.imageCache.splitUrl(this.baseUrl + (thumbnail == null ? null : thumbnail.getImageId()), opts);
        if (urlParts == null)
        {
            return null;
        }
        return ThumbnailItem.create((String) urlParts.getFirst(), (String) urlParts.getSecond());
    }

    @Override
    public void onClick(Context context, View view, boolean isLongPress) {
        TrackerBroadcaster trackerBroadcaster = this.analytics;
        // The casts here and below require a context that is both an Activity and an
        // IdleTimeoutActivity, otherwise a ClassCastException is thrown.
        trackerBroadcaster.trackSponsorCarousel((Activity) context, this.position, document.getTitle());
        NewspaperOpener.openDocument((IdleTimeoutActivity) context, this.document);
    }

}
