package app.search;

import an.Intrinsics;
import an.Lambda;
import app.common.Result;
import nm.Unit;
import zm.Function1;

/**
 * One-argument callback that checks the Result is non-null, ignores its contents, and rebuilds the
 * owner's hub.
 */
public final class ReloadOnItem extends Lambda implements Function1 {

    public final PublicationsHubViewModel owner;

    @Override
    public Object invoke(Object o) {
        Intrinsics.e((Result) o, "it");
        owner.rebuildHub();
        return Unit.INSTANCE;
    }

    public ReloadOnItem(PublicationsHubViewModel owner) {
        super(1);
        this.owner = owner;

    }

}
