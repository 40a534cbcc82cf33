/*
 * Consumer run with the StatusMessage of a bundle purchase. It hides the progress dialog and logs
 * whether the purchase succeeded. On success it also records revenue and a purchase event. In
 * every case it then hands the status to the owner and to the completion function.
 */
package app.common;

import app.bundles.StatusMessage;
import app.controller.BaseController;
import app.di.AppComponent4;
import app.dispatch.Logger;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class PurchaseCallback implements io.reactivex.functions.Consumer {
    public final app.controller.PurchaseInteractor owner;
    public final double price;
    public final String currency;
    /**
     * When true, the purchase event depends on price: a free purchase for 0 or less, a paid
     * purchase above 0. When false, a generic purchase event is tracked.
     */
    public final boolean trackByPrice;
    public final Function2 completion;

    public PurchaseCallback(app.controller.PurchaseInteractor owner, double d, String str, boolean z, Function2 function2) {
        this.owner = owner;
        this.price = d;
        this.currency = str;
        this.trackByPrice = z;
        this.completion = function2;
    }

    @Override
    public final void accept(Object obj) {
        app.controller.PurchaseInteractor purchaser = this.owner;
        double d = this.price;
        String str = this.currency;
        boolean z = this.trackByPrice;
        Function2 function2 = this.completion;
        // A null status counts as a failure: nothing is tracked, but the owner and the completion
        // still receive it.
        StatusMessage statusMessage = (StatusMessage) obj;
        Intrinsics.checkNotNullParameter(purchaser, "this$0");
        Intrinsics.checkNotNullParameter(str, "$currency");
        Intrinsics.checkNotNullParameter(function2, "$completion");
        ((BaseController) purchaser.b).hideProgressDialog();
        Logger.log("Payment", Intrinsics.stringPlus("bundle purchased, isSuccess: ", Boolean.valueOf(statusMessage != null && statusMessage.isOk())));
        if (statusMessage != null && statusMessage.isOk()) {
            AppComponent4.getInstance().analytics.trackRevenue(d, str);
            if (z) {
                if (d <= 0.0d) {
                    AppComponent4.getInstance().analytics.trackFreePurchase();
                } else {
                    AppComponent4.getInstance().analytics.trackPaidPurchase();
                }
            } else {
                AppComponent4.getInstance().analytics.trackPurchase();
            }
        }
        purchaser.u(statusMessage);
        // From here the completion's second argument is always null.
        function2.invoke(statusMessage, null);
    }
}
