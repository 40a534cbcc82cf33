/*
 * Collects a product-details response into a map keyed by product id and completes the waiting
 * Single with that map. Both switch branches do the same work, so variant does not change the
 * result. The caller supplies the map and it is filled in place, so existing entries stay and a
 * repeated id keeps the last ProductDetails. The response code is not checked, and an empty list
 * completes the Single with the map unchanged.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;
import java.util.Map;

import io.reactivex.SingleEmitter;

public final class SkuDetailsCallback implements ProductDetailsResponseListener {
    public final int variant;

    public final SingleEmitter resultCallback;

    public final Map skuInfoMap;

    public SkuDetailsCallback(SingleEmitter emitter, Map map, int i) {
        this.variant = i;
        this.resultCallback = emitter;
        this.skuInfoMap = map;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List skuDetailsList) {
        int i = this.variant;
        SingleEmitter emitter = this.resultCallback;
        Map skuInfoMap = this.skuInfoMap;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(emitter, "$it");
                Intrinsics.checkNotNullParameter(skuInfoMap, "$skuInfoList");
                for (ProductDetails skuDetails : (List<ProductDetails>) skuDetailsList) {
                    String sku = skuDetails.getProductId();
                    Intrinsics.checkNotNullExpressionValue(sku, "product.productId");
                    skuInfoMap.put(sku, skuDetails);
                }
                // A Single emitter takes only its first result, so later onSuccess calls on it are
                // ignored.
                emitter.onSuccess(skuInfoMap);
                return;
            default:
                Intrinsics.checkNotNullParameter(emitter, "$it");
                Intrinsics.checkNotNullParameter(skuInfoMap, "$skuInfoList");
                for (ProductDetails skuDetails : (List<ProductDetails>) skuDetailsList) {
                    String sku = skuDetails.getProductId();
                    Intrinsics.checkNotNullExpressionValue(sku, "product.productId");
                    skuInfoMap.put(sku, skuDetails);
                }
                emitter.onSuccess(skuInfoMap);
                return;
        }
    }
}
