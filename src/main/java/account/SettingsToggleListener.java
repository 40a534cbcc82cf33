/*
 * Handles a tap on one notification consent checkbox: index 0 toggles the news digest consent, and
 * any other index toggles the offers and promotions consent. The new value is set on the
 * controller and the checkbox before the request. The request sends both consents and is added to
 * the controller's disposables.
 */
package account;

import io.reactivex.schedulers.Schedulers;

import android.view.View;

import api.AccountApi;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;

// Toggles one of the notification consents and sends both to the server.
public final class SettingsToggleListener implements View.OnClickListener {
   public final SettingsCheckBoxView checkBoxView;
   public final AccountDetailsController controller;
   public final int index;

   public SettingsToggleListener(AccountDetailsController controller, SettingsCheckBoxView checkBoxView, int index) {
      this.index = index;
      this.controller = controller;
      this.checkBoxView = checkBoxView;
   }

   @Override
   public final void onClick(View view) {
      switch(this.index) {
      case 0: {
         AccountDetailsController owner = this.controller;
         SettingsCheckBoxView checkBox = this.checkBoxView;
         // Flipping before the call means both the request and the success log carry the new
         // value.
         owner.newsDigestConsent ^= true;
         checkBox.getCheckBox().setChecked(owner.newsDigestConsent);
         // Success runs ControllerRunnable with index 1 and failure runs CheckBoxErrorHandler with
         // index 0; the default branch uses 2 and 1.
         owner.disposables.add(AccountApi.updateNotificationSettings(owner.service, owner.offersAndPromotionsConsent, owner.newsDigestConsent).subscribeOn(Schedulers.io()).subscribe(new ControllerRunnable(owner, 1), new CheckBoxErrorHandler(owner, checkBox, 0)));
         return;
      }
      default: {
         AccountDetailsController owner = this.controller;
         SettingsCheckBoxView checkBox = this.checkBoxView;
         owner.offersAndPromotionsConsent ^= true;
         checkBox.getCheckBox().setChecked(owner.offersAndPromotionsConsent);
         owner.disposables.add(AccountApi.updateNotificationSettings(owner.service, owner.offersAndPromotionsConsent, owner.newsDigestConsent).subscribeOn(Schedulers.io()).subscribe(new ControllerRunnable(owner, 2), new CheckBoxErrorHandler(owner, checkBox, 1)));
      }
      }
   }
}
