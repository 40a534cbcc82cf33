/*
 * Kotlin function object that turns one purchase history record into an XML fragment holding its
 * first product id, purchase token and purchase time. The shared INSTANCE can be passed wherever a
 * one-argument Function1 is expected.
 */
package app.billing2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.android.billingclient.api.PurchaseHistoryRecord;

import kotlin.jvm.functions.Function1;

public final class PurchaseHistoryXmlMapper extends Lambda implements Function1 {
    public static final PurchaseHistoryXmlMapper INSTANCE = new PurchaseHistoryXmlMapper();

    public PurchaseHistoryXmlMapper() {
        // Arity 1 tells the Kotlin Lambda base that invoke takes one argument.
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // A non-record argument fails the cast with ClassCastException, and a null record fails
        // the null check.
        PurchaseHistoryRecord purchaseHistoryRecord = (PurchaseHistoryRecord) o;
        Intrinsics.checkNotNullParameter(purchaseHistoryRecord, "it");
        // Only the first product is written, so a record with an empty product list throws from
        // get(0).
        return "<purchase><product-id>" + purchaseHistoryRecord.getProducts().get(0) + "</product-id><token>" + purchaseHistoryRecord.getPurchaseToken() + "</token><purchase-time>" + purchaseHistoryRecord.getPurchaseTime() + "</purchase-time></purchase>";
    }
}
