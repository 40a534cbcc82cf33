/*
 * One click listener class that serves several buttons of PaymentConfirmationFragment. The action
 * code fixed at construction picks what a click does: open billing info, submit the payment, or
 * finish the fragment.
 */
package app.controller;

import android.view.View;

import app.di.AppComponent4;

import java.util.Objects;

public final class PaymentClickListener implements View.OnClickListener {
    // Selects which button action this listener performs
    public final int action;
    public final PaymentConfirmationFragment fragment;

    public PaymentClickListener(PaymentConfirmationFragment paymentConfirmationFragment, int i) {
        this.action = i;
        this.fragment = paymentConfirmationFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                PaymentConfirmationFragment paymentConfirmationFragment = this.fragment;
                Objects.requireNonNull(paymentConfirmationFragment);
                // The fragment's billing info and service go through the page cache's
                // pushBillingInfo with the fragment's dialog router and the code 1000.
                AppComponent4.getInstance().getPageCache().pushBillingInfo(paymentConfirmationFragment.getDialogRouter(), paymentConfirmationFragment.billingInfo, paymentConfirmationFragment.service, 1000);
                return;
            // Actions 1 and 2 behave the same and both submit the payment.
            case 1:
                this.fragment.submitPayment();
                return;
            case 2:
                this.fragment.submitPayment();
                return;
            case 3:
                // Action 3 finishes without a result code. Action 4 and any unknown code finish
                // with -1 and no data.
                this.fragment.finish();
                return;
            case 4:
                this.fragment.finish(-1, null);
                return;
            default:
                this.fragment.finish(-1, null);
                return;
        }
    }
}
