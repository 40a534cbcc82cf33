/*
 * One-argument function that rebuilds the owning view model's hub each time a Result arrives.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.common.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ReloadOnResult extends Lambda implements Function1 {

    public final PublicationsHubViewModel owner;

    @Override
    public Object invoke(Object o) {
        // A null Result throws here; any non-null one, whatever it holds, leads to the rebuild.
        Intrinsics.checkNotNullParameter((Result) o, "it");
        owner.rebuildHub();
        return Unit.INSTANCE;
    }

    public ReloadOnResult(PublicationsHubViewModel owner) {
        super(1);
        this.owner = owner;

    }

}
