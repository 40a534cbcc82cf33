package app.payment;

import app.text.LinkMovementMethod;

/**
 * Hooks of the payment screens.
 */
public final class PaymentHandler {
    private PaymentHandler() {
    }

    /**
     * Told when the user follows a link in a payment screen's text (such as "sign in now"), with
     * the link's address, so the screen can take the user there and back to the payment. As a
     * link listener of app.text.LinkMovementMethod, a tapped link arrives here.
     */
    public interface ReturnListener extends LinkMovementMethod.LinkClickListener {
        void onReturnToPayment(String url);

        @Override
        default void onClick(String url) {
            onReturnToPayment(url);
        }
    }
}
