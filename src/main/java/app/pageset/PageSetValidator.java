/*
 * Only checks that a page set is non-null; it keeps no state.
 */
package app.pageset;

import kotlin.jvm.internal.Intrinsics;

import app.social.Issue;

public final class PageSetValidator {

    public PageSetValidator(Issue pageSet) {
        Intrinsics.checkNotNullParameter(pageSet, "pageSet");
    }

}
