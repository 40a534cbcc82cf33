/*
 * Holds a page's position as a page index and a section index. The number argument must be
 * non-null, but neither it nor name is stored.
 */
package issue;

import kotlin.jvm.internal.Intrinsics;

public final class PagePosition {
    public final int pageIndex;
    public final int sectionIndex;

    public PagePosition(String number, String name, int pageIndex, int sectionIndex) {
        super();
        Intrinsics.checkNotNullParameter(number, "number");
        this.pageIndex = pageIndex;
        this.sectionIndex = sectionIndex;
    }


}
