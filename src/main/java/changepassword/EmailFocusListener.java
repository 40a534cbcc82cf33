/*
 * Checks the new-e-mail field of ChangePasswordView on focus changes. Gaining focus clears its
 * error; leaving the field with empty text sets the empty-email message.
 */
package changepassword;

import android.view.View;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

public class EmailFocusListener implements View.OnFocusChangeListener {

    public final ChangePasswordView view;

    public EmailFocusListener(ChangePasswordView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.view.newEmailLayout.setError(null);
        } else {
            final String currentPasswordStr = this.view.newEmailLayout.getEditText().getText().toString();
            // Only emptiness is checked: a single space passes, because isEmpty counts characters
            // without trimming.
            if (currentPasswordStr.isEmpty()) {
                this.view.newEmailLayout.setError(this.view.getStringRes(R.string.error_empty_email));
            }
        }
    }
}
