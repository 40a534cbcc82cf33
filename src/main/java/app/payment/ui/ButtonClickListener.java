/*
 * Routes clicks from the payment options dialog's views to one of three behaviours, chosen by the
 * action code given at construction. Code 0 finishes the dialog with code 0. Code 1 asks the
 * purchase manager to open account authorization. Any other value resets the bundles view model's
 * cache. PaymentOptionsDialog creates one instance per button in onCreateView, so this mapping
 * must stay in step with that method.
 */
package app.payment.ui;

import android.os.Bundle;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.catalog3.BundlesViewModel;
import app.account.navigation.NavigationEvent;
import app.account.navigation.PaymentViewModel;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; every value other than 0 and 1 falls to the cache reset.
     */
    public final int action;
    public final PaymentOptionsDialog owner;

    public ButtonClickListener(PaymentOptionsDialog paymentOptionsDialog, int action) {
        this.action = action;
        this.owner = paymentOptionsDialog;
    }

    @Override
    public final void onClick(View view) {
        PaymentOptionsDialog paymentOptionsDialog = this.owner;
        switch (this.action) {
            case 0:
                Intrinsics.checkNotNullParameter(paymentOptionsDialog, "this$0");
                paymentOptionsDialog.finish(0, null);
                return;
            case 1: {
                Intrinsics.checkNotNullParameter(paymentOptionsDialog, "this$0");
                BundlesViewModel bundlesViewModel = paymentOptionsDialog.viewModel;
                // viewModel is assigned in onCreateView; a click before that throws
                // UninitializedPropertyAccessException naming the property.
                if (bundlesViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                PaymentViewModel paymentViewModel = bundlesViewModel.purchaseManager;
                // purchaseManager is set only when the bundles view model is first wired, so until
                // then this click does nothing.
                if (paymentViewModel != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("return_to_payment", true);
                    // Request code 2002 is the one PaymentOptionsDialog.onActivityResult checks to
                    // refresh or pick a service after authorization; the return_to_payment flag
                    // travels in the screen arguments.
                    NavigationEvent.OpenScreen openScreen = new NavigationEvent.OpenScreen(NavigationEvent.Screen.AuthorizeAccount, bundle, 2002);
                    paymentViewModel.navigationEvents.postValue(openScreen);
                }
                return;
            }
            default:
                Intrinsics.checkNotNullParameter(paymentOptionsDialog, "this$0");
                BundlesViewModel bundlesViewModel = paymentOptionsDialog.viewModel;
                if (bundlesViewModel != null) {
                    bundlesViewModel.resetCache();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
        }
    }
}
