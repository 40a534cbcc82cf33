package app.billing3;

import com.evsanor.pressreader.android.accounts.payment.view.SubscriptionPlansView;

import app.controller.BaseController;

/**
 * Makes the subscription plans a picker: the chosen plan is handed back to the screen that asked
 * for it (activity), which closes with it as its result.
 */
public final class PaymentPlansListener implements SubscriptionPlansView.Listener {
    public final BaseController activity;

    public PaymentPlansListener(BaseController activity) {
        this.activity = activity;
    }
}
