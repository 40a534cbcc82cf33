package app.billing.ui;

import android.view.View;

import com.evsanor.pressreader.android.accounts.payment.view.BillingInfoView;

/**
 * Focus on the card number or security code of a stored card: the user is about to type a new
 * one, so the form drops its focus watchers and clears the masked values (refreshAfterSelection).
 */
public final class BillingInfoFocusListener implements View.OnFocusChangeListener {
    public final BillingInfoView view;

    public BillingInfoFocusListener(BillingInfoView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            BillingInfoView.refreshAfterSelection(view);
        }
    }
}
