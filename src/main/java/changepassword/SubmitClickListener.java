package changepassword;

import android.text.TextUtils;
import android.view.View;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

/**
 * Validates the form and calls the presenter only when every check passes.
 */
public class SubmitClickListener implements View.OnClickListener {

    public final ChangePasswordView view;

    public SubmitClickListener(ChangePasswordView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        final String repeatPasswordStr = this.view.newPasswordLayout.getEditText().getText().toString();
        final String confirmPasswordStr = this.view.confirmPasswordLayout.getEditText().getText().toString();
        final String emailStr = this.view.currentPasswordLayout.getEditText().getText().toString();

        // All three errors are cleared first, so only the first failing check is shown. The
        // currentPasswordLayout error is never cleared here, so an old message stays until another
        // path resets it.
        boolean checkForm = true;
        this.view.newEmailLayout.setError(null);
        this.view.newPasswordLayout.setError(null);
        this.view.confirmPasswordLayout.setError(null);
        // The e-mail is required only while view.emailRequired is true. Later checks run in
        // order: length of at least six, then match, then non-empty currentPasswordLayout.
        if (this.view.emailRequired && this.view.newEmailLayout.getEditText().getText().toString().isEmpty()) {
            this.view.newEmailLayout.setError(this.view.getStringRes(R.string.error_empty_email));
            checkForm = false;
        } else if (repeatPasswordStr.length() < 6) {
            this.view.newPasswordLayout.setError(this.view.getStringRes(R.string.error_password_short));
            checkForm = false;
        } else if (!repeatPasswordStr.equals(confirmPasswordStr)) {
            this.view.confirmPasswordLayout.setError(this.view.getStringRes(R.string.error_passwords_not_match));
            checkForm = false;
        } else if (TextUtils.isEmpty(emailStr)) {
            this.view.currentPasswordLayout.setError(this.view.getStringRes(R.string.error_password_required));
            checkForm = false;
        }

        if (checkForm) {
            // Fields are re-read rather than reusing the locals. Argument order is
            // currentPasswordLayout, newPasswordLayout, newEmailLayout.
            this.view.presenter.changePassword(this.view.currentPasswordLayout.getEditText().getText().toString(),
                    this.view.newPasswordLayout.getEditText().getText().toString(), this.view.newEmailLayout.getEditText().getText().toString());
        }
    }
}
