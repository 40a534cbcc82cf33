/*
 * End-of-text listener for android.sax. One instance is registered per XML element, all sharing a
 * StatusMessage, and variant picks what happens with the element's text. Variant 0 stores the text
 * in text, variant 5 in statusCode, and any value outside 0–5 in extra.
 */
package api;

import android.sax.EndTextElementListener;

import app.bundles.OrderStatus;
import app.bundles.PageKey;
import app.bundles.StatusMessage;
import app.util.Values;
import kotlin.jvm.internal.Intrinsics;

public final class PurchaseStatusListener implements EndTextElementListener {
    public final int variant;
    public final StatusMessage purchaseStatus;

    public PurchaseStatusListener(StatusMessage statusMessage, int variant) {
        this.variant = variant;
        this.purchaseStatus = statusMessage;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String str) {
        switch (this.variant) {
            case 0:
                StatusMessage purchaseStatus = this.purchaseStatus;
                Intrinsics.checkNotNullParameter(purchaseStatus, "$purchaseStatus");
                // The raw element text is stored without trimming or parsing.
                purchaseStatus.text = str;
                return;
            case 1:
                StatusMessage purchaseStatus2 = this.purchaseStatus;
                Intrinsics.checkNotNullParameter(purchaseStatus2, "$purchaseStatus");
                // Variants 1 through 3 require the status object to be an OrderStatus; any other
                // subclass fails this cast with ClassCastException.
                OrderStatus orderStatus2 = (OrderStatus) purchaseStatus2;
                Values.parseFloatOrZero(str);
                return;
            case 2:
                StatusMessage purchaseStatus3 = this.purchaseStatus;
                Intrinsics.checkNotNullParameter(purchaseStatus3, "$purchaseStatus");
                OrderStatus orderStatus3 = (OrderStatus) purchaseStatus3;
                Values.parseFloatOrZero(str);
                return;
            case 3:
                StatusMessage purchaseStatus4 = this.purchaseStatus;
                Intrinsics.checkNotNullParameter(purchaseStatus4, "$purchaseStatus");
                OrderStatus orderStatus4 = (OrderStatus) purchaseStatus4;
                Values.parseFloatOrZero(str);
                return;
            case 4:
                StatusMessage purchaseStatus5 = this.purchaseStatus;
                Intrinsics.checkNotNullParameter(purchaseStatus5, "$purchaseStatus");
                // Variant 4 accepts a PageKey. Anything else must be an OrderStatus, or the cast
                // below throws.
                if (purchaseStatus5 instanceof PageKey) {
                    PageKey pageKey = (PageKey) purchaseStatus5;
                    Values.parseFloatOrZero(str);
                    return;
                }
                OrderStatus orderStatus5 = (OrderStatus) purchaseStatus5;
                Values.parseFloatOrZero(str);
                return;
            case 5:
                StatusMessage purchaseStatus6 = this.purchaseStatus;
                Intrinsics.checkNotNullParameter(purchaseStatus6, "$purchaseStatus");
                purchaseStatus6.statusCode = str;
                return;
            default:
                StatusMessage purchaseStatus7 = this.purchaseStatus;
                Intrinsics.checkNotNullParameter(purchaseStatus7, "$purchaseStatus");
                // Reached by every variant other than 0 through 5.
                purchaseStatus7.extra = str;
                return;
        }
    }
}
