/*
 * Adapts either a BookItem or a DocumentItem to the Issue API by branching on kind in each
 * override. Book entries read their cid from the wrapped book and otherwise mostly fall back to
 * inherited Issue behaviour or fields. Document entries take their cid, title and id from the
 * document and report no thumbnail, preview or image URL. Dates are blank for both kinds: getDate
 * returns the epoch and the date formatting methods return empty strings.
 */
package downloads;

import kotlin.jvm.internal.Intrinsics;

import app.article2.Issue;
import app.mylibrary.DocumentItem;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.Date;
import java.util.Locale;

public final class LibraryEntry extends Issue {
    // 0 when the source is a BookItem, 1 when it is a DocumentItem
    public final int kind;
    /**
     * Cast according to kind in the overrides, so kind and the runtime type of source must agree;
     * both constructors set them together.
     */
    public final Object source;

    @Override
    public String getCid() {
        // Only kind 0 reads the book here; any other kind is treated as a document.
        switch (this.kind) {
            case 0:
                return ((BookItem) this.source).book.getCid();
            default:
                return ((DocumentItem) this.source).getCid();
        }
    }

    @Override
    public String getId() {
        switch (this.kind) {
            case 1:
                // Prefixes the document's id; for example, id 42 becomes doc_id_42.
                return Intrinsics.stringPlus("doc_id_", ((DocumentItem) this.source).getDocument().getId());
            default:
                // Book entries return the inherited issueId field.
                return this.issueId;
        }
    }

    @Override
    public Date getDate() {
        switch (this.kind) {
            case 0:
                // Both kinds report new Date(0), the Unix epoch, rather than null.
                return new Date(0);
            default:
                return new Date(0);
        }
    }

    @Override
    public String getImageUrl(Service service, int i) {
        switch (this.kind) {
            case 1:
                return "";
            default:
                // Book images go through the three-argument getThumbnailUrl with 240 as its last
                // argument, and for books that override defers to the parent.
                return getThumbnailUrl(service, i, 240);
        }
    }

    @Override
    public String getTitle() {
        switch (this.kind) {
            case 1:
                return ((DocumentItem) this.source).getTitle();
            default:
                // Books use the inherited title field, not BookItem.getTitle.
                return this.title;
        }
    }

    @Override
    public String getMastheadUrl() {
        switch (this.kind) {
            case 1:
                return ((DocumentItem) this.source).getTitle();
            default:
                return super.getMastheadUrl();
        }
    }

    @Override
    public int getVersion() {
        switch (this.kind) {
            case 1:
                return 0;
            default:
                return this.version;
        }
    }

    @Override
    public MyLibraryItem getLibraryItem() {
        switch (this.kind) {
            case 1:
                return (DocumentItem) this.source;
            default:
                // Books use the parent's lookup, while documents return their own item directly.
                return super.getLibraryItem();
        }
    }

    @Override
    public String getDateDigits() {
        // Empty for both kinds, in line with the epoch date above.
        return "";
    }

    @Override
    public String formatDate(String str, Locale locale) {
        return "";
    }

    @Override
    public String getThumbnailUrl(Service service, int i, int i2) {
        // Documents have no thumbnail, so both getThumbnailUrl overloads, getPreviewUrl and
        // getImageUrl give empty strings for them, and hasThumbnail and hasPreview return false.
        switch (this.kind) {
            case 1:
                return "";
            default:
                return super.getThumbnailUrl(service, i, i2);
        }
    }

    @Override
    public String getThumbnailUrl(int i) {
        switch (this.kind) {
            case 1:
                return "";
            default:
                return super.getThumbnailUrl(i);
        }
    }

    @Override
    public String getPreviewUrl(int i) {
        switch (this.kind) {
            case 1:
                return "";
            default:
                return super.getPreviewUrl(i);
        }
    }

    @Override
    public boolean hasThumbnail() {
        switch (this.kind) {
            case 1:
                return false;
            default:
                return super.hasThumbnail();
        }
    }

    @Override
    public boolean hasPreview() {
        switch (this.kind) {
            case 1:
                return false;
            default:
                return super.hasPreview();
        }
    }

    /**
     * The null check runs before kind 1 and the document are stored.
     */
    public LibraryEntry(DocumentItem document) {
        Intrinsics.checkNotNullParameter(document, "document");
        this.kind = 1;
        this.source = document;
    }

    /**
     * Unlike the document constructor, this one has no null check; BookItem passes itself.
     */
    public LibraryEntry(BookItem bookItem) {
        this.kind = 0;
        this.source = bookItem;
    }
}
