/*
 * Payment options screen that, on each UI update, adds the in-app products, sets up the sign-in
 * prompt when its view exists, and then refreshes the layout.
 */
package app.payment.ui;

import android.os.Bundle;
import android.view.View;

import app.account.navigation.PaymentData;
import app.controller.FragmentHelper;
import app.dialog.PaymentOptionsController;

public final class BundleFragment extends PaymentOptionsController {
    @Override
    public void updateUi(PaymentData paymentData) {
        addIapProducts();
        View view = getView();
        if (view != null) {
            setupSignInPrompt(view);
        }
        FragmentHelper.refreshLayout(this);
    }

    public BundleFragment(Bundle bundle) {
        super(bundle);
    }
}
