/*
 * Wraps a single page set and rejects null at construction.
 */
package app.pageset;

import kotlin.jvm.internal.Intrinsics;

import app.social.Issue;

public final class PageSetHolder {

    public final Issue pageSet;

    public PageSetHolder(Issue pageSet) {
        Intrinsics.checkNotNullParameter(pageSet, "pageSet");
        this.pageSet = pageSet;
    }
}
