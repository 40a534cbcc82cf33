/*
 * Owns the BillingClient and wraps its asynchronous calls: acknowledging and consuming purchases,
 * querying product details and launching a purchase. The constructor installs a BillingCallbacks
 * as the purchases listener before building the client, so store results come back through that
 * class. Two BehaviorSubjects publish whether an acknowledge or a consume is in flight. Each is
 * set true when its request starts, and set false by PurchaseAckCallback on success and by
 * BillingSetupListener when setup finishes. querySkuDetails waits on skuInfoSubject, which
 * BillingSetupListener completes, before it queries details.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.text.TextUtils;

import kotlin.collections.CollectionsKt;
import app.mapping.ResponseMapper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Future;

import io.reactivex.Single;

import kotlin.Unit;

import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.SingleSubject;

import kotlin.jvm.functions.Function2;

public final class BillingManager {

    public final void acknowledgePurchase(Purchase purchase, kotlin.jvm.functions.Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(purchase, "purchase");

        // purchased (not pending) and not yet acknowledged
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED &&
                !purchase.isAcknowledged()) {
            // Pending or already-acknowledged purchases fall through with no request, and the
            // callback is then not invoked.
            String purchaseToken = purchase.getPurchaseToken();
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            AcknowledgePurchaseParams.Builder params = AcknowledgePurchaseParams.newBuilder();
            params.setPurchaseToken(purchaseToken);
            // Set true just before the request; PurchaseAckCallback sets it false only when the
            // response is OK.
            this.acknowledgeState.onNext(Boolean.TRUE);
            this.billingClient.acknowledgePurchase(params.build(), new PurchaseAckCallback(purchase, this, callback, 1));
        }
    }

    /**
     * Consumes the purchase whatever its state or acknowledgement, unlike acknowledgePurchase. A
     * null token throws IllegalArgumentException before consumeState changes.
     */
    public final void consumePurchase(Purchase purchase, kotlin.jvm.functions.Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(purchase, "purchase");

        String purchaseToken = purchase.getPurchaseToken();
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }

        ConsumeParams.Builder params = ConsumeParams.newBuilder();
        params.setPurchaseToken(purchaseToken);
        // Marks a consume in flight until PurchaseAckCallback gets an OK response.
        this.consumeState.onNext(Boolean.TRUE);
        this.billingClient.consumeAsync(params.build(), new PurchaseAckCallback(purchase, this, callback, 0));
    }

    /**
     * Runs two stages on the io scheduler. When skuInfoSubject emits, a variant-0 SkuQueryMapper
     * builds a Single from an EventDispatcher over the ids. Its Map result then feeds a variant-1
     * SkuQueryMapper, which builds a Single from a CursorMapper. Subscribers wait until setup has
     * finished, and an error in either stage is replaced by what ResponseMapper.emptyMapOnError
     * returns.
     */
    public final Single<Map<String, ProductDetails>> querySkuDetails(List<String> skuList) {
        SingleSubject<Boolean> subject = this.skuInfoSubject;

        SkuQueryMapper skuMapper = new SkuQueryMapper(skuList, this);
        return new SingleFlatMap<>(
                new SingleFlatMap<>(subject, skuMapper),
                new SkuQueryMapper(this, skuList))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorReturn(ResponseMapper.emptyMapOnError);
    }

    /**
     * Maps each id, in order, to a Product with the given type; an empty list gives an empty
     * result and a null id throws IllegalArgumentException.
     */
    public final List<QueryProductDetailsParams.Product> buildProductList(List<String> skusParam, String productType) {

        // The ids are first passed through CollectionsKt.toMutableList and then read as ArrayList; the cast fails if
        // another list type is returned.
        List skuList = CollectionsKt.toMutableList(skusParam);
        // collectionSizeOrDefault returns the real size for a collection, so the 10 is not used
        // here.
        ArrayList<QueryProductDetailsParams.Product> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(skuList, 10));
        for (String productId : (ArrayList<String>) skuList) {
            QueryProductDetailsParams.Product.Builder builder = QueryProductDetailsParams.Product.newBuilder();
            builder.setProductId(productId);
            builder.setProductType(productType);
            if (productId == null) {
                throw new IllegalArgumentException("Product id must be provided.");
            }
            list.add(builder.build());
        }
        return list;
    }

    /**
     * True while a consume started here awaits an OK response, false after setup or success; it
     * holds no value until one of those happens.
     */
    public final BehaviorSubject<Boolean> consumeState;

    /**
     * The same in-flight flag as consumeState, but for acknowledgements.
     */
    public final BehaviorSubject<Boolean> acknowledgeState;

    public final BillingClient billingClient;

    public Function2<? super Purchase, ? super Boolean, Unit> purchaseListener;

    /**
     * Completes once, with the client's readiness when setup finishes. A SingleSubject keeps that
     * value, so queries made later go ahead at once.
     */
    public final SingleSubject<Boolean> skuInfoSubject = SingleSubject.create();

    /**
     * Launches a flow for one product. When iapProduct.purchased is true, the product is handled
     * as a subscription and uses the offer token of its first subscription offer; otherwise no
     * token is set.
     */
    public final void launchBillingFlow(android.app.Activity activity, IapProduct iapProduct) {

        BillingFlowParams billingFlowParams;
        ProductDetails skuDetails = iapProduct.skuDetails;

        if (iapProduct.purchased) {
            List list = skuDetails.getSubscriptionOfferDetails();
            String offerToken = null;

            ProductDetails.SubscriptionOfferDetails oDetails = null;
            if (list != null) {
                oDetails = (ProductDetails.SubscriptionOfferDetails) list.get(0);
            }

            if (oDetails != null) {
                offerToken = oDetails.getOfferToken();
            }
            // With no offers list, or no token on the first offer, nothing is launched and nothing
            // reaches the listener.
            if (offerToken == null) return;

            BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder();
            builder.setProductDetails(skuDetails);
            builder.setOfferToken(offerToken);

            List productDetailsParamsList2 = CollectionsKt.listOf(builder.build());
            BillingFlowParams.Builder params = BillingFlowParams.newBuilder();
            params.setProductDetailsParamsList(new ArrayList(productDetailsParamsList2));
            billingFlowParams = params.build();

        } else {
            // A one-time product is bought with no offer token.
            BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder();
            builder.setProductDetails(skuDetails);

            List productDetailsParamsList = CollectionsKt.listOf(builder.build());
            BillingFlowParams.Builder params = BillingFlowParams.newBuilder();
            params.setProductDetailsParamsList(new ArrayList(productDetailsParamsList));
            billingFlowParams = params.build();
        }

        // The store reports the outcome to the purchases listener set on the client.
        this.billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    public BillingManager(BillingClient.Builder builder) {

        // The client's builder checks the context, the listener and pending purchases when it
        // builds.
        builder.setListener(new BillingCallbacks(this, 0));
        this.billingClient = builder.build();
        // Both subjects start empty until a request or the setup listener pushes a value.
        this.consumeState = BehaviorSubject.create();
        this.acknowledgeState = BehaviorSubject.create();
    }

    /** The product list for a details query (as buildProductList). */
    public final List<QueryProductDetailsParams.Product> toProductList(List<String> skus, String productType) {
        return buildProductList(skus, productType);
    }
}
