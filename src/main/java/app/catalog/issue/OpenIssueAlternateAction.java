/*
 * Wraps a deferred issue opening for the main-title-only choice: invoking it calls the owner's
 * openIssue with the stored context and reader flag.
 */
package app.catalog.issue;

import android.content.Context;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class OpenIssueAlternateAction extends Lambda implements Function0 {

    public final IssueItem owner;

    public final Context context;

    public final boolean openInReader;

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        this.owner.openIssue(this.context, this.openInReader);
        return Unit.INSTANCE;
    }

    /**
     * Arity 0 matches Function0.
     */
    public OpenIssueAlternateAction(IssueItem owner, Context context, boolean z) {
        super(0);
        this.owner = owner;
        this.context = context;
        this.openInReader = z;
    }
}
