package app.pageset;

import an.h_2;

import app.social.Issue;

/**
 * Only checks that the page set is non-null; keeps no state.
 */
public final class PageSetValidator {

    public PageSetValidator(Issue pageSet) {
        h_2.e(pageSet, "pageSet");
    }

}
