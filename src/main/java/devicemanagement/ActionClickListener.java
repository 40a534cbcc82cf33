/*
 * Handles the device-management screen's clicks, choosing the action by the kind number given at
 * construction. Kind 0 and any unlisted kind reload the device list through the controller's view
 * model, using the controller's arguments; kind 1 sends a back press to the controller's activity.
 */
package devicemanagement;

import android.app.Activity;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final DeviceManagementController owner;

    public ActionClickListener(DeviceManagementController controller, int i) {
        this.kind = i;
        this.owner = controller;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The viewModel field is assigned only in the controller's onCreateView, so a reload click
        // before that throws an uninitialized-property exception instead of silently doing
        // nothing.
        switch (this.kind) {
            case 0:
                DeviceManagementController deviceManagementController = this.owner;
                Intrinsics.checkNotNullParameter(deviceManagementController, "this$0");
                DeviceManagementViewModel deviceManagementViewModel = deviceManagementController.viewModel;
                if (deviceManagementViewModel != null) {
                    deviceManagementViewModel.loadDevices(deviceManagementController.getArgs());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            case 1:
                DeviceManagementController deviceManagementController2 = this.owner;
                Intrinsics.checkNotNullParameter(deviceManagementController2, "this$0");
                Activity activity = deviceManagementController2.getActivity();
                // A controller detached from its activity has none, and the click is then ignored.
                if (activity != null) {
                    activity.onBackPressed();
                    return;
                }
                return;
            // Same reload as kind 0, so an unexpected kind still retries loading.
            default:
                DeviceManagementController deviceManagementController3 = this.owner;
                Intrinsics.checkNotNullParameter(deviceManagementController3, "this$0");
                DeviceManagementViewModel deviceManagementViewModel3 = deviceManagementController3.viewModel;
                if (deviceManagementViewModel3 != null) {
                    deviceManagementViewModel3.loadDevices(deviceManagementController3.getArgs());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
        }
    }
}
