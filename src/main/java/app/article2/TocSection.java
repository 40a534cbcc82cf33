/*
 * Table-of-contents section that spans a start page and an end page and carries a selection flag.
 * The constructor takes a bit mask that picks defaults for the end page and the flag.
 */
package app.article2;

public final class TocSection {
    public final Page startPage;
    public Page endPage;
    public boolean selected;

    public TocSection(Page startPage, Page endPage, boolean isSelected, int mask) {
        // Bit 2 of the mask replaces the endPage argument with startPage; without it the given
        // endPage is kept, and the check below rejects a null one.
        if ((mask & 2) != 0) {
            endPage = startPage;
        }
        // Bit 4 forces the flag to false whatever isSelected says, so mask 6 gives a one-page,
        // unselected section.
        isSelected = (mask & 4) != 0 ? false : isSelected;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(endPage, "endPage");
        this.startPage = startPage;
        this.endPage = endPage;
        this.selected = isSelected;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TocSection)) {
            return false;
        }
        TocSection section2 = (TocSection) o;
        // Pages are compared with Page's equals, which Page does not override, so they match only
        // when they are the same Page object.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.startPage, section2.startPage)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.endPage, section2.endPage)) {
            return false;
        }
        if (this.selected != section2.selected) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hashCode = this.startPage.hashCode();
        int hashCode2 = this.endPage.hashCode() + (hashCode * 31);
        int hashCode3 = this.selected ? 1 : 0;
        return hashCode2 + hashCode3;
    }

    /**
     * Labels the output "Section(" and prints both pages through Page.toString.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Section(startPage=");
        sb.append(this.startPage);
        sb.append(", endPage=");
        sb.append(this.endPage);
        sb.append(", isSelected=");
        return sb.append(this.selected).append(')').toString();
    }
}
