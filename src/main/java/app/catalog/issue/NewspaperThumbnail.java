/*
 * Newspaper thumbnail that shows the bitmap at full size after postProcess, and can swap the given
 * newspaper for an empty CatalogItem based on a mask bit.
 */
package app.catalog.issue;

import android.graphics.Bitmap;

import app.common.ServiceIssueInfo;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import io.reactivex.disposables.CompositeDisposable;

public final class NewspaperThumbnail extends IssueItemBase {
    public NewspaperThumbnail(CompositeDisposable compositeDisposable, String baseUrl, int width, int height, ServiceIssueInfo newspaper, int defaultMask) {
        super(newspaperOrDefault(newspaper, defaultMask), compositeDisposable, baseUrl, width, height, false, false, false, null, 256);
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        bitmap2 = postProcess(bitmap2);
        return bitmap2;
    }

    // Bit 0x10 of the mask asks for an empty catalog item instead of the given one
    private static ServiceIssueInfo newspaperOrDefault(ServiceIssueInfo newspaper, int defaultMask) {
        // For example mask 0x11 has the bit set and gets a new CatalogItem, while 0x01 keeps the
        // newspaper.
        return (defaultMask & 0x10) != 0 ? new CatalogItem() : newspaper;
    }
}
