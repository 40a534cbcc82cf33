/*
 * Provides an immutable value key made of three strings: issueDate, issueSlug and pageNumber.
 * equals and hashCode use all three fields, so two keys with the same strings are interchangeable
 * as map or set keys.
 */
package app.gallery;


public final class PageKey {

    public final String issueDate;
    public final String issueSlug;
    public final String pageNumber;

    /**
     * The Intrinsics.checkNotNullParameter calls check each argument with its name before the fields are set, so the
     * fields are expected to be non-null.
     */
    public PageKey(String issueDate, String issueSlug, String pageNumber) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(issueDate, "issueDate");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(issueSlug, "issueSlug");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pageNumber, "pageNumber");
        this.issueDate = issueDate;
        this.issueSlug = issueSlug;
        this.pageNumber = pageNumber;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PageKey)) return false;

        PageKey that = (PageKey) other;

        // areEqual also accepts nulls, although the constructor rejects null fields.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(issueDate, that.issueDate)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(issueSlug, that.issueSlug)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(pageNumber, that.pageNumber)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier scheme, (date*31 + slug)*31 + page, and int overflow simply
        // wraps. For ("a", "b", "c"): 97*31 = 3007, plus 98 is 3105, times 31 is 96255, plus 99
        // gives 96354.
        int hash = issueDate.hashCode() * 31;
        hash = (hash + issueSlug.hashCode()) * 31;
        hash += pageNumber.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        // Prints the three fields in declaration order inside a RichMediaVideoData(...) wrapper.
        return "RichMediaVideoData(issueDate=" + issueDate + ", issueSlug=" + issueSlug + ", pageNumber=" + pageNumber + ')';
    }
}
