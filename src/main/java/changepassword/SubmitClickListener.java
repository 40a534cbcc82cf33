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
        final String repeatPasswordStr = this.view.repeatPasswordLayout.getEditText().getText().toString();
        final String confirmPasswordStr = this.view.hintLayout.getEditText().getText().toString();
        final String emailStr = this.view.newPasswordLayout.getEditText().getText().toString();

        // All three errors are cleared first, so only the first failing check is shown. The
        // newPasswordLayout error is never cleared here, so an old message stays until another
        // path resets it.
        boolean checkForm = true;
        this.view.currentPasswordLayout.setError(null);
        this.view.repeatPasswordLayout.setError(null);
        this.view.hintLayout.setError(null);
        // The current password is required only while view.pending is true. Later checks run in
        // order: length of at least six, then match, then non-empty newPasswordLayout.
        if (this.view.pending && this.view.currentPasswordLayout.getEditText().getText().toString().isEmpty()) {
            this.view.currentPasswordLayout.setError(this.view.getStringRes(R.string.error_empty_email));
            checkForm = false;
        } else if (repeatPasswordStr.length() < 6) {
            this.view.repeatPasswordLayout.setError(this.view.getStringRes(R.string.error_password_short));
            checkForm = false;
        } else if (!repeatPasswordStr.equals(confirmPasswordStr)) {
            this.view.hintLayout.setError(this.view.getStringRes(R.string.error_passwords_not_match));
            checkForm = false;
        } else if (TextUtils.isEmpty(emailStr)) {
            this.view.newPasswordLayout.setError(this.view.getStringRes(R.string.error_password_required));
            checkForm = false;
        }

        if (checkForm) {
            // Fields are re-read rather than reusing the locals. Argument order is
            // newPasswordLayout, repeatPasswordLayout, currentPasswordLayout.
            this.view.presenter.changePassword(this.view.newPasswordLayout.getEditText().getText().toString(),
                    this.view.repeatPasswordLayout.getEditText().getText().toString(), this.view.currentPasswordLayout.getEditText().getText().toString());
        }
    }
}
