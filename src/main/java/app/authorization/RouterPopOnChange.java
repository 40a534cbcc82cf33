package app.authorization;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

import app.controller.BaseController;

/**
 * Pops the owner from its router once a change leaves the owner's current controller.
 */
public final class RouterPopOnChange implements com.bluelinelabs.conductor.f_2.d_2 {

    public final com.bluelinelabs.conductor.i_2 router;
    public final AuthorizationController owner;

    public RouterPopOnChange(AuthorizationController owner, com.bluelinelabs.conductor.i_2 router) {
        this.owner = owner;
        this.router = router;
    }

    @Override
    public void G(com.bluelinelabs.conductor.d_2 to, com.bluelinelabs.conductor.d_2 from, boolean isPush, ViewGroup container,
            com.bluelinelabs.conductor.f_2 handler) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(handler, "handler");
        if (!(from instanceof BaseController)) {
            return;
        }
        if (((BaseController) from).getCurrentController() != owner) {
            return;
        }
        // Unregisters itself first so the pop cannot trigger this listener again.
        router.b.remove(this);
        try {
            // A null pointer during the pop, such as a router already gone, is ignored.
            owner.getRouter().z(owner);
        } catch (NullPointerException unused) {
        }
    }

    @Override
    public void V(com.bluelinelabs.conductor.d_2 to, com.bluelinelabs.conductor.d_2 from, boolean isPush, ViewGroup container,
            com.bluelinelabs.conductor.f_2 handler) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(handler, "handler");
    }
}
