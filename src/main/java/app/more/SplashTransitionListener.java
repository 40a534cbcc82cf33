/*
 * Conductor change listener that, each time a controller change completes, asks the owning
 * MoreController to refresh its selected buttons within the stored view; change starts only get
 * their parameter checks.
 */
package app.more;

import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;

import kotlin.jvm.internal.Intrinsics;

public final class SplashTransitionListener implements ControllerChangeHandler.ControllerChangeListener {
    public final MoreController owner;
    public final View view;

    public SplashTransitionListener(MoreController moreController, View view2) {
        this.owner = moreController;
        this.view = view2;
    }

    @Override
    public void onChangeCompleted(Controller to, Controller from, boolean isPush, ViewGroup viewGroup, ControllerChangeHandler handler) {
        // The Intrinsics checks throw if a null container or handler is passed, before the refresh
        // runs.
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        Intrinsics.checkNotNullParameter(handler, "handler");
        this.owner.updateSelectedButtons(this.view);
    }

    @Override
    public void onChangeStarted(Controller to, Controller from, boolean isPush, ViewGroup viewGroup, ControllerChangeHandler handler) {
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        Intrinsics.checkNotNullParameter(handler, "handler");
    }
}
