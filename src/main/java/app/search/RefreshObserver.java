/*
 * A one-argument Kotlin function that ignores its argument and calls rebuildHub on the held view
 * model, returning Unit each time it is invoked.
 */
package app.search;

public final class RefreshObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final PublicationsHubViewModel viewModel;

    public RefreshObserver(PublicationsHubViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object obj) {
        this.viewModel.rebuildHub();
        return kotlin.Unit.INSTANCE;
    }
}
