/*
 * Kotlin function object that only null-checks the Result it receives, then has the bound view
 * model rebuild its hub, returning Unit.
 */
package app.search;

import app.common.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StateRefreshLambda extends Lambda implements Function1 {
    public final PublicationsHubViewModel viewModel;

    public StateRefreshLambda(PublicationsHubViewModel publicationsHubViewModel) {
        super(1);
        this.viewModel = publicationsHubViewModel;
    }

    @Override
    public Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((Result) obj, "it");
        this.viewModel.rebuildHub();
        return Unit.INSTANCE;
    }
}
