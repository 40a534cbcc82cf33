/*
 * One callback object for PaymentConfirmationFragment that serves as a purchase listener, an
 * issue-order result callback and an Rx error consumer. Errors hide the progress dialog and show
 * their message. A successful purchase reports the price and currency, dismisses a dialog, logs
 * the item and shows the receipt. Loaded issue data is merged into the fragment's response, and
 * the order summary is rebuilt.
 */
package app.controller;

import app.analytics.TrackerBroadcaster;
import io.reactivex.functions.Consumer;
import app.callbacks.PurchaseListener;
import app.common.IssueOrderHelper;
import app.di.AppComponent4;
import app.dispatch.Logger;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import java.util.Objects;

public final class PurchaseCallback implements PurchaseListener, IssueOrderHelper.ResultCallback, Consumer {
    public final PaymentConfirmationFragment fragment;

    public PurchaseCallback(PaymentConfirmationFragment paymentConfirmationFragment, int i) {
        this.fragment = paymentConfirmationFragment;
    }

    @Override
    public final void accept(Object obj) {
        BaseController baseController = this.fragment;
        // The consumer expects a Throwable; any other value fails the cast.
        Throwable th = (Throwable) obj;
        baseController.hideProgressDialog();
        baseController.showErrorAlertDialog(th.getMessage());
    }

    @Override
    public final void onPurchaseFinished(boolean z) {
        PaymentConfirmationFragment paymentConfirmationFragment = this.fragment;
        Objects.requireNonNull(paymentConfirmationFragment);
        // A failed purchase (false) does nothing, leaving the fragment as it is.
        if (z) {
            TrackerBroadcaster tracker = AppComponent4.getInstance().networkMonitor;
            double price = paymentConfirmationFragment.issuesResponse.getPrice();
            GetIssuesResponse issuesResponse = paymentConfirmationFragment.issuesResponse;
            String currency = "";
            // If reading the currency throws, the empty currency is kept so that the price is
            // still reported.
            try {
                currency = issuesResponse.issueData.get("price-currency");
            } catch (Exception e) {
                // The currency stays empty when it cannot be read
            }
            tracker.trackPrice(price, currency);
            AppComponent4.getInstance().networkMonitor.dismissDialog();
            StringBuilder sb = new StringBuilder();
            sb.append("item purchased: ");
            sb.append(paymentConfirmationFragment.issuesResponse.getIssueTitle());
            sb.append(" ");
            sb.append(paymentConfirmationFragment.issuesResponse.getDate());
            Logger.debug("Payment", sb.toString());
            paymentConfirmationFragment.showReceipt();
        }
    }

    @Override
    public final void onIssuesLoaded(Object obj, Object obj2) {
        PaymentConfirmationFragment paymentConfirmationFragment = this.fragment;
        GetIssuesResponse getIssuesResponse = (GetIssuesResponse) obj;
        Objects.requireNonNull(paymentConfirmationFragment);
        // A null response changes nothing. Otherwise its issue data is merged into the existing
        // response instead of replacing it, and the summary is rebound into the container with
        // false.
        if (getIssuesResponse != null) {
            paymentConfirmationFragment.issuesResponse.mergeData(getIssuesResponse.issueData);
            paymentConfirmationFragment.bindOrderSummary(paymentConfirmationFragment.container, false);
        }
    }
}
