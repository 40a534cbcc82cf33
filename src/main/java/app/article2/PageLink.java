/*
 * Holds one link area on a page: a type, a target string and the rectangles that make it tappable.
 * The URL form of the target is worked out once, on first use, by adding an http scheme when no
 * known prefix is present. ElementLinks collects such links for one SAX element while parsing.
 */
package app.article2;

import android.sax.Element;

import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class PageLink {

    public final String type;

    public final String target;

    public final List<PageRect> rects;

    /**
     * Computed on the first getUrl() call and cached, so later calls return the same string
     * without rechecking the target.
     */
    public final Lazy resolvedTarget = LazyKt.lazy(new ResolvedTarget());

    // Prefixes targets without a known scheme with "http://"
    public final class ResolvedTarget extends Lambda<String> implements Function0<String> {
        public ResolvedTarget() {
            super(0);
        }

        @Override
        public final String invoke() {
            if (StringsKt.startsWith(PageLink.this.target, "http", false) || StringsKt.startsWith(PageLink.this.target, "mailto:", false) || StringsKt.startsWith(PageLink.this.target, "tel:", false)) {
                return PageLink.this.target;
            }
            return "http://" + PageLink.this.target;
        }
    }

    public PageLink(String str, String str2, List<? extends PageRect> list) {
        // Type and target must be non-null, or construction throws; rects is stored as passed,
        // without a copy.
        Intrinsics.checkNotNullParameter(str, "type");
        Intrinsics.checkNotNullParameter(str2, "_target");
        this.type = str;
        this.target = str2;
        this.rects = (List<PageRect>) list;
    }

    public final String getUrl() {
        return (String) this.resolvedTarget.getValue();
    }

    /**
     * Equality uses type, target and rects only; the cached URL is derived from target and so
     * needs no comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PageLink)) return false;

        PageLink link2 = (PageLink) o;

        if (!Intrinsics.areEqual(type, link2.type)) return false;
        if (!Intrinsics.areEqual(target, link2.target)) return false;
        if (!Intrinsics.areEqual(rects, link2.rects)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = type.hashCode();
        result = 31 * result + target.hashCode();
        result = 31 * result + rects.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Link(type=" + type + ", _target=" + target + ", rects=" + rects + ')';
    }

    public static final class ElementLinks {
        /**
         * The element whose links are gathered; link end listeners append each finished PageLink
         * to links.
         */
        public final Element element;
        public final List<PageLink> links;

        public ElementLinks(Element element) {
            Intrinsics.checkNotNullParameter(element, "element");
            this.element = element;
            this.links = new ArrayList<>();
        }
    }
}
