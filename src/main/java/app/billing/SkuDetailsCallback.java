package app.billing;

import kotlin.jvm.internal.Intrinsics;

import a3.h_2;

import java.util.List;
import java.util.Map;

import nl.w_2;

public final class SkuDetailsCallback implements h_2 {
    public final int variant;

    public final w_2 resultCallback;

    public final Map skuInfoMap;

    /**
     * The variant index selects a switch branch in a; both branches currently do the same work.
     */
    public SkuDetailsCallback(w_2 emitter, Map map, int i) {
        this.variant = i;
        this.resultCallback = emitter;
        this.skuInfoMap = map;
    }

    /**
     * Collects the returned details into the shared map keyed by product id, then emits the whole
     * map, so later lists overwrite earlier entries with the same id.
     */
    public final void a(a3.e_2 billingResult, List skuDetailsList) {
        int i = this.variant;
        w_2 emitter = this.resultCallback;
        Map skuInfoMap = this.skuInfoMap;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(emitter, "$it");
                Intrinsics.checkNotNullParameter(skuInfoMap, "$skuInfoList");
                // A null details list would throw here; the result code is not checked before
                // iterating.
                for (com.android.billingclient.api.c_2 skuDetails : (List<com.android.billingclient.api.c_2>) skuDetailsList) {
                    String sku = skuDetails.c;
                    Intrinsics.checkNotNullExpressionValue(sku, "product.productId");
                    skuInfoMap.put(sku, skuDetails);
                }
                ((am.b_2.a_2) emitter).a(skuInfoMap);
                return;
            default:
                Intrinsics.checkNotNullParameter(emitter, "$it");
                Intrinsics.checkNotNullParameter(skuInfoMap, "$skuInfoList");
                for (com.android.billingclient.api.c_2 skuDetails : (List<com.android.billingclient.api.c_2>) skuDetailsList) {
                    String sku = skuDetails.c;
                    Intrinsics.checkNotNullExpressionValue(sku, "product.productId");
                    skuInfoMap.put(sku, skuDetails);
                }
                ((am.b_2.a_2) emitter).a(skuInfoMap);
                return;
        }
    }
}
