/*
 * Extends HeaderItem with a title, an optional subtitle and date, and a divider flag, and changes
 * the view type from 1 to 15. Type and title are checked for null; subtitle and date may be null.
 */
package app.items;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class TypedHeaderItem extends HeaderItem {
    public final String subtitle;
    public final Date date;
    public final boolean hasDivider;
    /**
     * Kept apart from getTitle, which still returns HeaderItem's null.
     */
    public final String title;

    public TypedHeaderItem(HeaderType type, String title, String subtitle, Date date, boolean divider) {
        super(type);
        // Repeats the type check made by the HeaderItem constructor just above, then checks the
        // title.
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(title, "title");
        this.title=title;
        this.subtitle=subtitle;
        this.date=date;
        this.hasDivider=divider;
    }

    /** A header with a subtitle, no date and no divider. */
    public TypedHeaderItem(HeaderType type, String title, String subtitle) {
        this(type, title, subtitle, null, false);
    }

    @Override
    public int getViewType(){return 15;}
}
