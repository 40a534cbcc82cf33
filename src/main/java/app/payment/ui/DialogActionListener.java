/*
 * Handles the two buttons of the account-status alert that ViewModelObserver builds when no
 * bundles are offered. Action 0 dismisses the alert and opens sign-in through the navigator. Any
 * other action pushes a screen onto a router with apply_discount_promocode set to false, then
 * dismisses. Both branches fetch the navigator from AppComponent4 at click time rather than
 * holding it.
 */
package app.payment.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import com.bluelinelabs.conductor.Router;

import app.di.AppComponent4;
import app.navigation.BaseNavigator;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int action;
    public final PaymentOptionsDialog owner;

    public DialogActionListener(PaymentOptionsDialog paymentOptionsDialog, int action) {
        this.action = action;
        this.owner = paymentOptionsDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PaymentOptionsDialog paymentOptionsDialog = this.owner;
        switch (this.action) {
            case 0: {
                Intrinsics.checkNotNullParameter(paymentOptionsDialog, "this$0");
                dialogInterface.dismiss();
                BaseNavigator pageCache = AppComponent4.getInstance().getPageCache();
                Activity activity = paymentOptionsDialog.getActivity();
                // checkNotNull throws if the dialog is no longer attached to an activity.
                Intrinsics.checkNotNull(activity);
                BaseNavigator.openSignIn(pageCache, activity, false, false, null, 14, null);
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(paymentOptionsDialog, "this$0");
                BaseNavigator pageCache = AppComponent4.getInstance().getPageCache();
                // Prefers the dialog router; when it is null the main router is used, and that one
                // must be non-null or checkNotNull throws.
                Router dialogRouter = paymentOptionsDialog.getDialogRouter();
                if (dialogRouter == null) {
                    dialogRouter = paymentOptionsDialog.getMainRouter();
                    Intrinsics.checkNotNull(dialogRouter);
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("apply_discount_promocode", false);
                // The request code passed is -1, which matches neither 2000 nor 2002, the two
                // codes PaymentOptionsDialog.onActivityResult reacts to.
                pageCache.pushControllerNoCheck(dialogRouter, bundle, -1);
                dialogInterface.dismiss();
                return;
            }
        }
    }
}
