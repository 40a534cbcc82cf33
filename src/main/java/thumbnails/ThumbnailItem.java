/*
 * Identifies a page thumbnail to Glide as a GlideUrl whose URL string joins the document id and
 * page key. It also carries a second thumbnail string that takes part in equality.
 */
package thumbnails;

import java.util.Objects;

import com.bumptech.glide.load.model.GlideUrl;

public class ThumbnailItem extends GlideUrl {

    public String thumbnailUrl;

    public ThumbnailItem(String pageKey, String thumbnailUrl) {
        super(pageKey);
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * For docId "d1" and pageKey "p3", the URL is "d1p3" and thumbnailUrl is "thumbnailp3".
     */
    public static GlideUrl create(String docId, String pageKey) {
        return new ThumbnailItem(
                docId + pageKey,
                "thumbnail" + pageKey
        );
    }

    @Override
    public String getCacheKey() {
        return super.getCacheKey();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // An exact class match is required, so a subclass instance never equals a ThumbnailItem.
        if (obj == null || ThumbnailItem.class != obj.getClass()) {
            return false;
        }

        if (!super.equals(obj)) {
            return false;
        }
        final ThumbnailItem that = (ThumbnailItem) obj;
        return Objects.equals(this.thumbnailUrl, that.thumbnailUrl);
    }

    @Override
    public int hashCode() {
        // Hashes the same parts that equals compares, which keeps the two consistent.
        return Objects.hash(super.hashCode(), thumbnailUrl);
    }

    @Override
    public String toString() {
        // Prints the inherited cache key rather than thumbnailUrl.
        return super.getCacheKey();
    }
}
