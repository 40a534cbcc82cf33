/*
 * Handles two clicks in the sign-in screen's password-recovery flow, chosen by kind. Kind 0 checks
 * the recovery user name and either starts the request through a RetryDialog or shows an
 * empty-name error. Other kinds open the configured external recovery URL, or switch the
 * ViewFlipper to the recovery page and pre-fill it from the sign-in name.
 */
package app.authorization;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import app.common.RetryDialog;
import app.di.AppComponent4;
import com.bdfm.bdmag.android.R;
import com.google.android.material.textfield.TextInputLayout;
import app.dispatch6.CursorMapper;
import kotlin.text.CharsKt;
import views.ext.TextInputUtilsKt;

public final class ClickHandler implements View.OnClickListener {
	public final int kind;
	public final AuthorizationController owner;
	/**
	 * Passed on to the recovery request in kind 0, or to the editor-action listener in other
	 * kinds.
	 */
	public final View view;

	@Override
	public final void onClick(View v) {
		switch(this.kind) {
			case 0:
				AuthorizationController requestingController = this.owner;
				View view = this.view;
				// Whitespace is trimmed first, so a name made only of spaces counts as empty.
				String username = TextInputUtilsKt.trimmedText(requestingController.recoveryUserNameLayout, CharsKt::isWhitespace);
				if (!TextUtils.isEmpty(username)) {
					TextInputLayout recoveryLayout = requestingController.recoveryUserNameLayout;
					// With a null layout nothing happens at all, not even an error message.
					if (recoveryLayout != null) {
						requestingController.setFieldError(recoveryLayout, null);
						RetryDialog dialog = new RetryDialog(requestingController.getActivity());
						dialog.listener = new CursorMapper(requestingController, view, username);
						dialog.callback = new CallbackHandler(requestingController, 2);
						// The request is started through onRetry() only after both the listener
						// and the callback (CallbackHandler kind 2) are set.
						dialog.onRetry();
					}
				} else {
					TextInputLayout emptyLayout = requestingController.recoveryUserNameLayout;
					if (emptyLayout != null) {
						requestingController.setFieldError(emptyLayout, v.getContext().getString(R.string.error_empty_username));
						LinearLayout focusLayout = requestingController.recoveryUserNameLayout;
						if (focusLayout != null) {
							focusLayout.requestFocus();
						}
					}
				}

				break;
			default:
				AuthorizationController flippingController = this.owner;
				View submitView = this.view;
				boolean hasRecoveryUrl;
				// A non-empty configured URL is opened through the navigator and skips the in-app
				// recovery page. An empty string keeps recovery inside the app.
				if (flippingController.appConfig.oemBuildParams.passwordRecoveryUrl.length() > 0) {
					hasRecoveryUrl = true;
				} else {
					hasRecoveryUrl = false;
				}

				if (hasRecoveryUrl) {
					AppComponent4.getInstance().getNavigator().openUrl(flippingController.getActivity(), flippingController.appConfig.oemBuildParams.passwordRecoveryUrl);
				} else {
					EditText recoveryText;
					if (flippingController.recoveryUserNameLayout == null) {
						recoveryText = null;
					} else {
						recoveryText = flippingController.recoveryUserNameLayout.getEditText();
					}

					if (recoveryText != null) {
						EditText userNameText = null;
						if (flippingController.userNameLayout != null) {
							userNameText = flippingController.userNameLayout.getEditText();
						}

						Editable enteredUserName = null;
						if (userNameText != null) {
							enteredUserName = userNameText.getText();
						}

						// Copies the sign-in name into the recovery field; if the sign-in field is
						// missing, the recovery field gets null text.
						recoveryText.setText(enteredUserName);
					}

					EditText imeText;
					if (flippingController.recoveryUserNameLayout == null) {
						imeText = null;
					} else {
						imeText = flippingController.recoveryUserNameLayout.getEditText();
					}

					if (imeText != null) {
						// 6 is EditorInfo.IME_ACTION_DONE, so the keyboard offers a done action,
						// which the listener set below receives.
						imeText.setImeOptions(6);
					}

					if (flippingController.recoveryUserNameLayout != null) {
						EditText actionText = flippingController.recoveryUserNameLayout.getEditText();
						if (actionText != null) {
							actionText.setOnEditorActionListener(new SubmitActionListener(flippingController, submitView));
						}
					}

					// The in and out animations are set before showNext(), so the switch to the
					// recovery page uses them; each step is skipped if the flipper is null.
					ViewFlipper flipper = flippingController.viewFlipper;
					if (flipper != null) {
						flipper.setInAnimation(v.getContext(), R.anim.slide_left_in);
					}

					ViewFlipper outFlipper = flippingController.viewFlipper;
					if (outFlipper != null) {
						outFlipper.setOutAnimation(v.getContext(), R.anim.slide_left_out);
					}

					ViewFlipper nextFlipper = flippingController.viewFlipper;
					if (nextFlipper != null) {
						nextFlipper.showNext();
					}
				}
		}

	}

	public ClickHandler(AuthorizationController owner, View view, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.view = view;
	}
}
