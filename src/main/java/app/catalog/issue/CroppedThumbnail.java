/*
 * Thumbnail item that keeps each decoded bitmap at its full size and runs it through the inherited
 * postProcess step, forwarding size, ratio and edge-trim options to ThumbnailItem.
 */
package app.catalog.issue;

import android.graphics.Bitmap;

import app.common.ServiceIssueInfo;

import io.reactivex.disposables.CompositeDisposable;

public final class CroppedThumbnail extends ThumbnailItem {
    public CroppedThumbnail(ServiceIssueInfo issueInfo, CompositeDisposable compositeDisposable, String baseUrl, int width, int height, boolean keepRatio, boolean trimEdges) {
        super(issueInfo, compositeDisposable, baseUrl, width, height, keepRatio, false, trimEdges, null, 256);
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        // The copy spans the whole source, so no pixels are cut before post-processing.
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        bitmap2 = postProcess(bitmap2);
        return bitmap2;
    }
}
