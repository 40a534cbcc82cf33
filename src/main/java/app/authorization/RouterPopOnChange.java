/*
 * Waits for a Conductor controller change to complete. When the change leaves a BaseController
 * whose current controller is owner, it pops owner from owner's own router.
 */
package app.authorization;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

import app.controller.BaseController;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;

public final class RouterPopOnChange implements ControllerChangeHandler.ControllerChangeListener {

    public final Router router;
    public final AuthorizationController owner;

    public RouterPopOnChange(AuthorizationController owner, Router router) {
        this.owner = owner;
        this.router = router;
    }

    @Override
    public void onChangeCompleted(Controller to, Controller from, boolean isPush, ViewGroup container,
            ControllerChangeHandler handler) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(handler, "handler");
        // Ignores changes from other controllers, and from a BaseController whose current child is
        // a different controller.
        if (!(from instanceof BaseController)) {
            return;
        }
        if (((BaseController) from).getCurrentController() != owner) {
            return;
        }
        // Unregistering before the pop means the change the pop itself starts does not reach this
        // listener, so the pop happens at most once.
        router.removeChangeListener(this);
        try {
            // A NullPointerException thrown during the pop is swallowed.
            owner.getRouter().popController(owner);
        } catch (NullPointerException unused) {
        }
    }

    @Override
    public void onChangeStarted(Controller to, Controller from, boolean isPush, ViewGroup container,
            ControllerChangeHandler handler) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(handler, "handler");
    }
}
