/*
 * Each instance serves one consent checkbox: index 0 handles the news-digest consent and any other
 * index handles the offers-and-promotions consent. On failure it inverts the owner's matching flag
 * and sets the checkbox from that flag. It then logs the error and shows a long network-error
 * toast.
 */
package account;

import android.widget.Toast;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;

import app.di.AppComponent4;
import io.reactivex.functions.Consumer;

/** Reverts a consent toggle and shows a network error when saving it fails. */
public final class CheckBoxErrorHandler implements Consumer {
  public final int index;
  public final AccountDetailsController owner;
  public final SettingsCheckBoxView checkBox;

  public CheckBoxErrorHandler(AccountDetailsController owner, SettingsCheckBoxView checkBox, int index) {
    this.index = index;
    this.owner = owner;
    this.checkBox = checkBox;
  }

  @Override
  public final void accept(Object value) {
    switch (index) {
    case 0:
      Throwable e2 = (Throwable) value;
      // XOR with true inverts the flag, so true becomes false; the checkbox is set from the field
      // afterwards so the view and the field agree.
      owner.newsDigestConsent ^= true;
      checkBox.getCheckBox().setChecked(owner.newsDigestConsent);
      e2.printStackTrace();
      // The text is resolved through the app context, while the toast itself uses the root view's
      // context.
      Toast.makeText(owner.rootView.getContext(), AppComponent4.getInstance().appContext.getString(R.string.error_network_error), Toast.LENGTH_LONG).show();
      return;
    default:
      Throwable e = (Throwable) value;
      owner.offersAndPromotionsConsent ^= true;
      checkBox.getCheckBox().setChecked(owner.offersAndPromotionsConsent);
      e.printStackTrace();
      Toast.makeText(owner.rootView.getContext(), AppComponent4.getInstance().appContext.getString(R.string.error_network_error), Toast.LENGTH_LONG).show();
      return;
    }
  }
}
