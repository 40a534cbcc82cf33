package account;

import app.gallery.IdleTimeoutActivity;

import android.os.Bundle;
import android.view.View;

import app.controller.ControllerDialog;
import app.controller.BaseController;
import app.di.AppComponent4;
import app.navigation.BaseNavigator;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

// Opens the personal info editor (index 0) or the password change, in a dialog or through the configured redirect URL.
public final class UserInfoListener implements View.OnClickListener {
   public final AccountDetailsController controller;
   public final int index;
   public final UserInfo userInfo;

   public UserInfoListener(AccountDetailsController controller, UserInfo userInfo, int index) {
      this.index = index;
      this.controller = controller;
      this.userInfo = userInfo;
   }

   /**
    * Index 0 opens the dialog by service id for registered users only; any other index prefers the
    * build's web update-account URL and otherwise opens a dialog carrying the whole Service.
    */
   @Override
   public final void onClick(View view) {
      switch(this.index) {
      case 0: {
         AccountDetailsController owner = this.controller;
         UserInfo info = this.userInfo;
         if(owner.service.isRegisteredUser()) {
            BaseNavigator navigator = AppComponent4.getInstance().getNavigator();
            Router dialogRouter = owner.getDialogRouter();
            long serviceId = owner.service.serviceId;
            Bundle bundle = new Bundle();
            bundle.putLong("preferred_service", serviceId);
            bundle.putParcelable("user_info", info);
            // 20002 is the result code the purchase dialog reports back with, the same in both
            // branches.
            bundle.putInt("requestForResult", 20002);
            BaseController content = navigator.viewFactory.createController(bundle);
            ControllerDialog dialog = new ControllerDialog(content);
            // With no dialog router the controller is still built but never shown.
            if(dialogRouter != null) {
               RouterTransaction transaction = RouterTransaction.with(dialog);
               transaction.pushChangeHandler(navigator.createChangeHandler(true));
               dialogRouter.pushController(transaction);
            }
         }
         return;
      }
      default: {
         AccountDetailsController owner = this.controller;
         UserInfo info = this.userInfo;
         String redirectUrl = AppComponent4.getInstance().getAppSettings().oemBuildParams.updateAccountUrl;
         // The redirect URL is dereferenced directly, so a null value throws instead of falling
         // back to the dialog.
         if(!redirectUrl.isEmpty()) {
            // A non-empty redirect URL sends the user to an external viewer, and no dialog is
            // built.
            AppComponent4.getInstance().getNavigator().openExternalViewer(((IdleTimeoutActivity) owner.getActivity()), redirectUrl);
         } else {
            BaseNavigator navigator = AppComponent4.getInstance().getNavigator();
            Router dialogRouter = owner.getDialogRouter();
            Service service = owner.service;
            Bundle bundle = new Bundle();
            bundle.putParcelable("preferred_service", service);
            bundle.putParcelable("user_info", info);
            bundle.putInt("requestForResult", 20002);
            BaseController content = navigator.viewFactory.createServiceController(bundle);
            ControllerDialog dialog = new ControllerDialog(content);
            // Here the transaction is built before the router check, while case 0 builds it inside
            // the check.
            RouterTransaction transaction = RouterTransaction.with(dialog);
            transaction.pushChangeHandler(navigator.createChangeHandler(true));
            if(dialogRouter != null) {
               dialogRouter.pushController(transaction);
            }
         }
      }
      }

   }
}
