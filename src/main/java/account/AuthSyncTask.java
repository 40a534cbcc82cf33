/*
 * Re-registers the device with the owner's service off the main thread and then reports back to
 * the account screen. doInBackground first deauthorizes owner.service, then registers the device
 * again with that service's URL and name, and keeps any exception in the error field.
 * onPostExecute runs on the main thread and reads that field, unless the owner is finishing.
 */
package account;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bdfm.bdmag.android.R;

import app.di.AppComponent4;

public class AuthSyncTask extends AsyncTask<Void,Void,Void> {

  public final AccountDetailsController owner;
  public Exception error;

  public AuthSyncTask(AccountDetailsController accountDetailsController) {
    owner = accountDetailsController;
  }

  @Override
  public Void doInBackground(Void[] voids) {
    try {
      // If deauthorize throws, registerDevice is skipped and the same error is reported.
      AppComponent4.getInstance().getAuthManager().deauthorize(owner.service, false);
      AppComponent4.getInstance().getAuthManager().registerDevice(owner.service.getUrl(), owner.service.getName());
    } catch (Exception e) {
      e.printStackTrace();
      error = e;
    }

    return null;
  }

  @Override
  public void onPostExecute(Void aVoid) {

    if (!owner.isFinishing()) {
      // A failed registration leaves the device without its account: the user is told so.
      if (error != null) {
        Toast.makeText(owner.getActivity(), R.string.error_network_error, Toast.LENGTH_LONG).show();
      }
      ((AccountDetailsController.AccountDetailsHost) owner.getParentController()).onAccountChanged();
    }

  }
}
