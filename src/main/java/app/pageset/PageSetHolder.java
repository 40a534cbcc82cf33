package app.pageset;

import an.h_2;

import app.social.Issue;

/**
 * Holds one non-null page set.
 */
public final class PageSetHolder {

    public final Issue pageSet;

    public PageSetHolder(Issue pageSet) {
        h_2.e(pageSet, "pageSet");
        this.pageSet = pageSet;
    }
}
