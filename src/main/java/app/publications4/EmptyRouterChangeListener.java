/*
 * Conductor change listener whose two callbacks do no work beyond checking their arguments.
 */
package app.publications4;

import android.view.ViewGroup;

public final class EmptyRouterChangeListener implements com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener {
    @Override
    public void onChangeStarted(com.bluelinelabs.conductor.Controller from, com.bluelinelabs.conductor.Controller to, boolean isPush, ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
        // Only container and handler are required: the Kotlin null check throws if either is null.
        // The from and to controllers are not checked and may be null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(container, "container");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(handler, "handler");
    }

    @Override
    public void onChangeCompleted(com.bluelinelabs.conductor.Controller from, com.bluelinelabs.conductor.Controller to, boolean isPush, ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(container, "container");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(handler, "handler");
    }
}
