/*
 * A one-argument Kotlin function that discards the value it receives and rebuilds the held view
 * model's hub, then returns Unit.
 */
package app.search;

public final class ReloadObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final PublicationsHubViewModel screen;

    public ReloadObserver(PublicationsHubViewModel screen) {
        super(1);
        this.screen = screen;
    }

    @Override
    public Object invoke(Object obj) {
        this.screen.rebuildHub();
        return kotlin.Unit.INSTANCE;
    }
}
