package account;

import app.controller.PaymentConfirmationFragment;
import app.dispatch.Logger;
import com.evsanor.pressreader.android.registration.Subscription;
import io.reactivex.functions.Action;

/**
 * Completion of a subscription purchase started on the payment confirmation screen: the progress
 * dialog goes and the receipt of the subscription is shown. Failures go to the screen's error
 * handler instead, so this runs only for a completed purchase.
 */
public final class SubscriptionHandler implements Action {
    public final PaymentConfirmationFragment fragment;
    public final Subscription subscription;

    public SubscriptionHandler(PaymentConfirmationFragment fragment, Subscription subscription) {
        this.fragment = fragment;
        this.subscription = subscription;
    }

    @Override
    public void run() {
        Logger.log("Payment", "subscription purchased: " + subscription.id);
        fragment.hideProgressDialog();
        fragment.subscription = subscription;
        fragment.showReceipt();
    }
}
