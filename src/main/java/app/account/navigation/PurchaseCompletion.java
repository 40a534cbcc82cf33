/*
 * Zero-argument callback that logs the issue title and date, completes the purchase on the view
 * model with the authenticated flag, then picks the analytics event from the purchase's SKUs.
 */
package app.account.navigation;

import com.android.billingclient.api.Purchase;

import app.dispatch.Logger;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public final class PurchaseCompletion extends Lambda implements Function0 {
    public final PaymentViewModel viewModel;
    public final boolean authenticated;
    public final Purchase purchase;

    @Override
    public Object invoke() {
        StringBuilder message = new StringBuilder("item purchased-1: ");
        message.append(this.viewModel.getIssuesResponse().getIssueTitle());
        message.append(' ');
        message.append(this.viewModel.getIssuesResponse().getDate());
        Logger.log("Payment", message.toString());
        PaymentViewModel paymentviewmodel = this.viewModel;
        PaymentViewModel.completePurchase(paymentviewmodel, this.authenticated);
        // A SKU that fully matches the monthly pattern makes this a monthly purchase: the app id
        // prefix, an optional dot segment of up to 20 letters or digits, then .1month. An empty
        // list or no match tracks issue access instead.
        ArrayList skus = this.purchase.getSkus();
        boolean isMonthly = false;
        if (!skus.isEmpty()) {
            Iterator iterator = skus.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    // For example, a SKU ending in .premium.1month matches, while one ending in
                    // .1year or with a 21-character segment does not.
                    if (Pattern.matches("com\\.pressreader\\.android(\\.[a-zA-Z0-9]{0,20})?\\.1month", (String) iterator.next())) {
                        isMonthly = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        if (isMonthly) {
            paymentviewmodel.analytics.trackPurchase();
        } else {
            paymentviewmodel.analytics.trackIssueAccess();
        }
        return Unit.INSTANCE;
    }

    public PurchaseCompletion(PaymentViewModel paymentviewmodel, boolean z, Purchase purchase) {
        super(0);
        this.viewModel = paymentviewmodel;
        this.authenticated = z;
        this.purchase = purchase;
    }
}
