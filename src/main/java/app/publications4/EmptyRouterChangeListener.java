package app.publications4;

import android.view.ViewGroup;

/**
 * A route change listener that only checks its arguments for null and otherwise ignores every
 * change.
 */
public final class EmptyRouterChangeListener implements com.bluelinelabs.conductor.f_2.d_2 {
    @Override
    public void G(com.bluelinelabs.conductor.d_2 from, com.bluelinelabs.conductor.d_2 to, boolean isPush, ViewGroup container, com.bluelinelabs.conductor.f_2 handler) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(container, "container");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(handler, "handler");
    }

    @Override
    public void V(com.bluelinelabs.conductor.d_2 from, com.bluelinelabs.conductor.d_2 to, boolean isPush, ViewGroup container, com.bluelinelabs.conductor.f_2 handler) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(container, "container");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(handler, "handler");
    }
}
