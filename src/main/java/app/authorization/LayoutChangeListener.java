/*
 * Layout-change listener with two uses. Kind 0 refreshes the sign-in controller's toolbar buttons
 * on every layout pass. Kind 1 resizes a ResizableDialog's window when its orientation or size has
 * changed.
 */
package app.authorization;

import android.app.Activity;
import android.view.View;

import app.collections.ui2.ResizableDialog;
import app.navigation.BaseNavigator;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {

	public final int kind;
	public final Object target;

	@Override
	public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		switch(this.kind) {
			case 0:
				AuthorizationController controller = (AuthorizationController)this.target;
				controller.updateToolbarButtons();
				break;
			default:
				ResizableDialog dialog = (ResizableDialog)target;
				int minSize = ResizableDialog.MIN_SIZE;
				Activity activity = BaseNavigator.findActivity(dialog.getContext());
				int orientation;
				if (activity != null) {
					orientation = activity.getResources().getConfiguration().orientation;
				} else {
					// With no activity the orientation is 0, which differs from the portrait and
					// landscape values. A later pass that does find an activity therefore triggers
					// a resize.
					orientation = 0;
				}

				// resize when the orientation or the view's size changed
				if (dialog.lastOrientation != orientation || top - bottom != oldTop - oldBottom || left - right != oldLeft - oldRight) {
					dialog.resizeWindow();
					// The orientation is recorded only after a resize, so the next pass compares
					// against the orientation the window was last sized for.
					dialog.lastOrientation = orientation;
				}
		}

	}

	public LayoutChangeListener(AuthorizationController controller) {
		this.kind = 0;
		this.target = controller;
	}

	public LayoutChangeListener(ResizableDialog dialog) {
		this.kind = 1;
		this.target = dialog;
	}
}
