/*
 * Routes Rx consumer, dialog action and device-authorization result callbacks back into one
 * AuthorizationController, with behaviour chosen by the kind given at construction. accept()
 * handles an external-provider lookup result (kind 0), a sign-in error (kind 1) or a recovery
 * error (other kinds). run() handles the cancel and close paths, and onResult() ignores kind.
 */
package app.authorization;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import app.auth3.DeviceAuthorizationController;
import app.common.ActionDialog;
import auth.external.ExternalAuthProvider;
import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.core.Service;
import io.reactivex.functions.Consumer;

public final class CallbackHandler implements Consumer, ActionDialog.ActionCallback, DeviceAuthorizationController.ResultCallback {

	/**
	 * accept() uses 0, 1 and any other value, while run() uses 2, 3, 5 and any other value. The
	 * same number can therefore mean different things, so kind 2 is a recovery error in accept()
	 * but a cancel-to-target in run().
	 */
	public final int kind;
	public final AuthorizationController owner;

	@Override
	public void onResult(boolean success, Service service) {
		AuthorizationController controller = this.owner;
		// Tracking starts only on success, but the controller finishes in both cases.
		if (success) {
			controller.trackerBroadcaster.startService("email", service);
		}
		controller.finishWithResult(-1, false);
	}

	@Override
	public void accept(Object p0) {
		switch(this.kind) {
			case 0:
				AuthorizationController controller = this.owner;
				ExternalAuthProvider availableProvider = (ExternalAuthProvider)p0;
				controller.hideProgressDialog();
				// A null provider only hides the progress dialog.
				if (availableProvider != null) {
					controller.onProviderClicked(availableProvider);
				}
				break;
			case 1:
				AuthorizationController failedController = this.owner;
				Throwable error = (Throwable)p0;
				Activity activity = failedController.getActivity();
				// No dialog is shown once the activity is gone or finishing.
				if (activity != null && !activity.isFinishing()) {
					failedController.dialogNotifications.createAlert(activity, -1, activity.getString(R.string.error_dialog_title), activity.getString(R.string.error_user_authorization)).show();
				}
				break;
			default:
				AuthorizationController recoveryController = this.owner;
				Throwable recoveryError = (Throwable)p0;
				recoveryController.hideProgressDialog();
				recoveryController.setRecoveryLoading(false);
				Activity dialogActivity = recoveryController.getActivity();
				// Loading state is reset before this check, so it is cleared even when no dialog
				// can be shown.
				if (dialogActivity == null) {
					break;
				}
				AlertDialog.Builder dialog = new AlertDialog.Builder(dialogActivity);
				dialog.setTitle(R.string.error_dialog_title);
				dialog.setMessage(recoveryError.getMessage());
				Activity buttonActivity = recoveryController.getActivity();
				dialog.setPositiveButton(buttonActivity.getString(R.string.btn_ok), DismissDialogListener.dismissOnly0);

				dialog.show();
		}

	}

	@Override
	public void run() {
		switch(this.kind) {
			case 2:
				AuthorizationController controller = this.owner;
				Controller targetController = controller.getTargetController();
				if (targetController != null) {
					// The target controller receives request code 0 and result code 0 before this
					// controller finishes.
					targetController.onActivityResult(0, 0, null);
				}
				controller.finish();
				break;
			case 3:
				Controller routedController = this.owner;
				routedController.getRouter().popController(routedController);
				break;
			case 5:
				AuthorizationController closingController = this.owner;
				closingController.finishWithResult(0, false);
				break;
			default:
				AuthorizationController cancelledController = this.owner;
				cancelledController.hideProgressDialog();
				cancelledController.finishWithResult(0, false);
		}

	}

	public CallbackHandler(AuthorizationController owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}
}
