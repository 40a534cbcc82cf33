/*
 * Immutable value describing a related link by href, text, relation kind, type and title. The
 * constructor rejects a null rel through Kotlin's parameter check, while the other fields are
 * stored as given, null included.
 */
package app.article2;

public final class RelatedLink {
    public final String href;
    public final String text;
    public final LinkRel rel;
    public final String type;
    public final String title;

    public RelatedLink(String href, String text, LinkRel rel, String type, String title) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rel, "rel");
        this.href = href;
        this.text = text;
        this.rel = rel;
        this.type = type;
        this.title = title;
    }

    /**
     * Two links are equal only when all five fields match, with strings compared null-safely and
     * rel compared by enum identity.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RelatedLink)) {
            return false;
        }
        RelatedLink relatedLink = (RelatedLink) o;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.href, relatedLink.href)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.text, relatedLink.text)) {
            return false;
        }
        if (this.rel != relatedLink.rel) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.type, relatedLink.type)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.title, relatedLink.title)) {
            return false;
        }
        return true;
    }

    /**
     * Mixes rel, href and text first, then type and title, using multiplier 31 and counting a null
     * type or title as 0.
     */
    public int hashCode() {
        int hashCode = ((((this.rel.hashCode() + (this.href.hashCode() * 31 + this.text.hashCode()) * 31) * 31) + (this.type == null ? 0 : this.type.hashCode()))
                * 31) + (this.title != null ? this.title.hashCode() : 0);
        return hashCode;
    }

    /**
     * Prints every field in the form RelatedLink(href=..., text=..., rel=..., type=...,
     * title=...), with nulls shown as "null".
     */
    public String toString() {
        StringBuilder a11 = new StringBuilder("RelatedLink(href=");
        a11.append(this.href);
        a11.append(", text=");
        a11.append(this.text);
        a11.append(", rel=");
        a11.append(this.rel);
        a11.append(", type=");
        a11.append(this.type);
        a11.append(", title=");
        a11.append(this.title);
        a11.append(')');
        return a11.toString();
    }
}
