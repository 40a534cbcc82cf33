/*
 * Holds a page set together with the ids of collections linked to it; both values must be
 * non-null, which the constructor checks.
 */
package app.pageset;

import kotlin.jvm.internal.Intrinsics;

import app.social.Issue;

import java.util.Set;

public final class PageSetCollections {

    public final Issue pageSet;
    public final Set<String> collectionIds;

    public PageSetCollections(Issue pageSet, Set<String> collectionIds) {
        Intrinsics.checkNotNullParameter(pageSet, "pageSet");
        Intrinsics.checkNotNullParameter(collectionIds, "collectionIds");
        this.pageSet = pageSet;
        this.collectionIds = collectionIds;
    }
}
