/*
 * Handles an external auth dialog for the account screen. Cancel and dismiss do nothing, and an
 * error shows its message in a long toast. A success refreshes the account view, and the returned
 * Bundle is not read.
 */
package account;

import android.os.Bundle;
import android.widget.Toast;

import auth.external.ExternalAuthDialog;

public class ToastCallback implements ExternalAuthDialog.AuthCallback {
  public final AccountDetailsController owner;

  public ToastCallback(AccountDetailsController accountDetailsController) {
    owner = accountDetailsController;
  }

  @Override
  public void onCancel() {
  }

  @Override
  public void onDismiss() {
  }

  @Override
  public void onError(String message) {
    Toast.makeText(owner.getActivity(), message, Toast.LENGTH_LONG).show();
  }

  @Override
  public void onSuccess(Bundle data) {
    owner.refreshAccount();
  }
}
