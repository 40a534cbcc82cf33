/*
 * Zero-argument function that rebuilds the owning PublicationsHubViewModel's hub and returns Unit.
 */
package app.search;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReloadAction extends Lambda implements Function0 {

    public final PublicationsHubViewModel owner;

    @Override
    public Object invoke() {
        // The hub is rebuilt on every call.
        owner.rebuildHub();
        return Unit.INSTANCE;
    }

    public ReloadAction(PublicationsHubViewModel owner) {
        super(0);
        this.owner = owner;

    }

}
