/*
 * Receives the outcome of external sign-in for the account screen. An error opens an alert with
 * the error title and the given message. A success clears the cached social accounts and reloads
 * the profile, and for a new user it also opens the email consent screen.
 */
package account;

import android.os.Bundle;

import com.bdfm.bdmag.android.R;

import app.authorization.EmailConsentController;
import app.di.AppComponent4;
import auth.external.ExternalAuthProvider;

public class LoginDialogListener implements ExternalAuthProvider.ResultCallback {
  public final AccountDetailsController owner;

  public LoginDialogListener(AccountDetailsController accountDetailsController) {
    owner = accountDetailsController;
  }

  @Override
  public void onError(String message) {
    AppComponent4.getInstance().getTimeProvider().createDefaultAlert(owner.getActivity(), owner.getString(R.string.error_dialog_title), message).show();
  }

  @Override
  public void onResult(String result, boolean isNewUser) {
    owner.socialAccounts = null;
    owner.loadProfileData();

    if (isNewUser) {
      // The returned controller is cast to EmailConsentController and given the owner as listener,
      // so the owner receives the consent result.
      EmailConsentController consentController = (EmailConsentController) AppComponent4.getInstance().getPageCache().openEmailConsent(owner.getDialogRouter(), new Bundle(), -1);
      consentController.listener = owner;
    }

  }
}
