package app.search;

import an.Lambda;
import nm.Unit;
import zm.Function0;

/**
 * Callback that rebuilds the owner's hub each time it is invoked, and returns Unit.
 */
public final class ReloadAction extends Lambda implements Function0 {

    public final PublicationsHubViewModel owner;

    @Override
    public Object invoke() {
        owner.rebuildHub();
        return Unit.INSTANCE;
    }

    public ReloadAction(PublicationsHubViewModel owner) {
        super(0);
        this.owner = owner;

    }

}
