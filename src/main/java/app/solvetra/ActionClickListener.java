/*
 * Handles clicks for a ScreenController, with the behaviour chosen by the action code given at
 * construction. Action 0 forwards to the controller's callback when one is set. Otherwise it
 * creates a dialog from the page cache on the controller's dialog router and targets that dialog
 * back at the controller. Any other action refreshes remote config when status is enabled in app
 * settings, then resets the controller to state 0.
 */
package app.solvetra;

import android.os.Bundle;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.di.AppComponent4;
import app.status.Status;

import com.bluelinelabs.conductor.Controller;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final ScreenController controller;

    public ActionClickListener(ScreenController screenController, int i) {
        this.action = i;
        this.controller = screenController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        ScreenController screenController = this.controller;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(screenController, "this$0");
                ScreenController.Callback callback = screenController.callback;
                if (callback != null) {
                    callback.onAction();
                    return;
                }
                // The dialog may come back null, in which case the click has no further effect.
                Controller dialog = AppComponent4.getInstance().getPageCache().createDialog(screenController.getDialogRouter(), new Bundle(), -1);
                if (dialog != null) {
                    dialog.setTargetController(screenController);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(screenController, "this$0");
                if (AppComponent4.getInstance().getAppSettings().status.enabled) {
                    Status status = Status.instance;
                    Intrinsics.checkNotNull(Status.value);
                    AppComponent4.getInstance().getRemoteConfig().refresh();
                }
                // This reset runs whether or not the refresh happened.
                screenController.setState(0);
                return;
        }
    }
}
