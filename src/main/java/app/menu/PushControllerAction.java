/*
 * Singleton four-argument menu action in which only the router and the flag are used; the service
 * and the string are cast but ignored.
 */
package app.menu;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.billing3.SubscriptionController;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * Menu action that clears the back stack and opens the account's subscriptions screen, passing the flag argument
 * through.
 */
public final class PushControllerAction extends Lambda implements Function4 {
    public static final PushControllerAction INSTANCE = new PushControllerAction();

    public PushControllerAction() {
        super(4);
    }

    @Override // kotlin.jvm.functions.Function4
    public Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        Router router = (Router) obj;
        Service service = (Service) obj2;
        boolean booleanValue = ((Boolean) obj3).booleanValue();
        String str = (String) obj4;
        // Popping to root first puts the new screen directly above the root controller rather than
        // on top of whatever was open.
        if (router != null) {
            router.popToRoot();
        }
        // The controller is built and configured even with a null router, but it is pushed only
        // when a router exists; the transaction sets no change handlers, so Conductor's defaults
        // apply.
        SubscriptionController billingController = new SubscriptionController(null);
        // RETAIN_DETACH keeps this controller's view while it is detached.
        billingController.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        billingController.setFlag(booleanValue);
        if (router != null) {
            Intrinsics.checkNotNullParameter(billingController, "controller");
            router.pushController(RouterTransaction.with(billingController));
        }
        return Unit.INSTANCE;
    }
}
