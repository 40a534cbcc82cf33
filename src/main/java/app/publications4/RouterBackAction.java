/*
 * Zero-argument callback used as the issues screen's toolbar back listener. It passes the back
 * press to the controller's router rather than to the activity.
 */
package app.publications4;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class RouterBackAction extends Lambda implements Function0 {
    public final PublicationsIssuesFragment owner;

    public RouterBackAction(PublicationsIssuesFragment owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        this.owner.getRouter().handleBack();
        return Unit.INSTANCE;
    }
}
