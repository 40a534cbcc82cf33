/*
 * Validates the confirm-password field of ChangePasswordView on focus changes. Gaining focus
 * clears its error; losing focus compares it with the new-password field and shows the mismatch
 * message when they differ.
 */
package changepassword;

import android.view.View;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

public class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {

    public final ChangePasswordView view;

    public ConfirmPasswordFocusListener(ChangePasswordView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.view.confirmPasswordLayout.setError(null);
        } else {
            final String repeatPasswordStr = this.view.newPasswordLayout.getEditText().getText().toString();
            final String confirmPasswordStr = this.view.confirmPasswordLayout.getEditText().getText().toString();
            // The comparison is exact and case-sensitive, so two empty fields count as a match and
            // leave no error.
            if (!repeatPasswordStr.equals(confirmPasswordStr)) {
                this.view.confirmPasswordLayout.setError(this.view.getStringRes(R.string.error_passwords_not_match));
            }
        }
    }
}
