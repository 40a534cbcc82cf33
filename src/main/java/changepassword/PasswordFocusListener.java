/*
 * Checks the new-password field of ChangePasswordView on focus changes. Gaining focus clears its
 * error; leaving the field sets the too-short message when the text is under six characters.
 */
package changepassword;

import android.view.View;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

public class PasswordFocusListener implements View.OnFocusChangeListener {

    public final ChangePasswordView view;

    public PasswordFocusListener(ChangePasswordView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.view.newPasswordLayout.setError(null);
        } else {
            final String repeatPasswordStr = this.view.newPasswordLayout.getEditText().getText().toString();
            // Length counts UTF-16 chars with no trimming, so "abcde" (5) fails and six spaces
            // pass.
            if (repeatPasswordStr.length() < 6) {
                this.view.newPasswordLayout.setError(this.view.getStringRes(R.string.error_password_short));
            }
        }
    }
}
