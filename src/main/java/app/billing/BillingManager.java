package app.billing;

import a3.k_2;
import a3.s_2;

import am.l_2;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.text.TextUtils;

import kotlin.collections.CollectionsKt;
import app.mapping.ResponseMapper;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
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

import om.n_2;
import om.r_2;

import p6.i_2;
import p6.u_2;

import kotlin.jvm.functions.Function2;

/**
 * Wraps the billing client: acknowledge and consume, product queries and the purchase flow;
 * consumeState and acknowledgeState are TRUE while a request is in flight.
 */
public final class BillingManager {

    public final void acknowledgePurchase(Purchase purchase, kotlin.jvm.functions.Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(purchase, "purchase");

        // purchased (not pending) and not yet acknowledged
        if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1 &&
                !purchase.c.optBoolean("acknowledged", true)) {
            String purchaseToken = purchase.a();
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            a3.a_2 params = new a3.a_2();
            params.a = purchaseToken;
            // Set before the call; PurchaseAckCallback resets it only on success.
            this.acknowledgeState.b(Boolean.TRUE);
            this.billingClient.a(params, new PurchaseAckCallback(purchase, this, callback, 1));
        }
    }

    public final void consumePurchase(Purchase purchase, kotlin.jvm.functions.Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(purchase, "purchase");

        // Unlike acknowledge, consume has no state check, so any purchase with a token is sent.
        String purchaseToken = purchase.a();
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }

        a3.f_2 params = new a3.f_2();
        params.a = purchaseToken;
        this.consumeState.b(Boolean.TRUE);
        this.billingClient.b(params, new PurchaseAckCallback(purchase, this, callback, 0));
    }

    /**
     * Waits for the setup signal, queries details, then maps them; any error becomes an empty map
     * rather than an error.
     */
    public final Single<Map<String, com.android.billingclient.api.c_2>> querySkuDetails(List<String> skuList) {
        km.d_2<Boolean> subject = this.skuInfoSubject;

        SkuQueryMapper skuMapper = new SkuQueryMapper(skuList, this);
        return new l_2<>(
                new l_2<>(subject, skuMapper),
                new SkuQueryMapper(this, skuList))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorReturn(ResponseMapper.emptyMapOnError);
    }

    public final List<com.android.billingclient.api.d_2.b_2> buildProductParams(List<String> skusParam, String productType) {

        // The ids are first passed through r_2.l0 and then read as ArrayList; the cast fails if
        // another list type is returned.
        List skuList = r_2.l0(skusParam);
        ArrayList<com.android.billingclient.api.d_2.b_2> list = new ArrayList<>(n_2.Y(skuList, 10));
        for (String productId : (ArrayList<String>) skuList) {
            com.android.billingclient.api.d_2.b_2.a_2 builder = new com.android.billingclient.api.d_2.b_2.a_2();
            builder.a = productId;
            builder.b = productType;
            // Checked after the builder fields are set; the builder is simply dropped when the
            // check throws.
            if (productId == null) {
                throw new IllegalArgumentException("Product id must be provided.");
            }
            list.add(new com.android.billingclient.api.d_2.b_2(builder));
        }
        return list;
    }

    public final km.a_2<Boolean> consumeState;

    public final km.a_2<Boolean> acknowledgeState;

    public final a3.b_2 billingClient;

    public Function2<? super Purchase, ? super Boolean, Unit> purchaseListener;

    public final km.d_2<Boolean> skuInfoSubject = new km.d_2<>();

    public final void launchBillingFlow(android.app.Activity activity, IapProduct iapProduct) {

        com.android.billingclient.api.b_2 billingFlowParams;
        com.android.billingclient.api.c_2 skuDetails = iapProduct.skuDetails;

        // For purchased products the first offer's token is required; with no offers or no token
        // the method returns without launching.
        if (iapProduct.purchased) {
            List list = skuDetails.g;
            String offerToken = null;

            com.android.billingclient.api.c_2.d_2 oDetails = null;
            if (list != null) {
                // Only the first offer is used; an empty non-null list would throw here.
                oDetails = (com.android.billingclient.api.c_2.d_2) list.get(0);
            }

            if (oDetails != null) {
                offerToken = oDetails.a;
            }
            if (offerToken == null) return;

            com.android.billingclient.api.b_2.b_3.a_2 builder = new com.android.billingclient.api.b_2.b_3.a_2();
            builder.a(skuDetails);
            builder.b = offerToken;
            Objects.requireNonNull(builder.a, "ProductDetails is required for constructing ProductDetailsParams.");
            Objects.requireNonNull(builder.b, "offerToken is required for constructing ProductDetailsParams.");

            List productDetailsParamsList2 = CollectionsKt.listOf(new com.android.billingclient.api.b_2.b_3(builder));
            com.android.billingclient.api.b_2.a_2 params = new com.android.billingclient.api.b_2.a_2();
            params.a = new ArrayList(productDetailsParamsList2);
            billingFlowParams = params.a();

        } else {
            // No offer token is set on this path, so the null check below throws at once.
            com.android.billingclient.api.b_2.b_3.a_2 builder = new com.android.billingclient.api.b_2.b_3.a_2();
            builder.a(skuDetails);
            Objects.requireNonNull(builder.a, "ProductDetails is required for constructing ProductDetailsParams.");
            Objects.requireNonNull(builder.b, "offerToken is required for constructing ProductDetailsParams.");

            List productDetailsParamsList = CollectionsKt.listOf(new com.android.billingclient.api.b_2.b_3(builder));
            com.android.billingclient.api.b_2.a_2 params = new com.android.billingclient.api.b_2.a_2();
            params.a = new ArrayList(productDetailsParamsList);
            billingFlowParams = params.a();
        }

        com.android.billingclient.api.a_2 client = (com.android.billingclient.api.a_2) this.billingClient;
        a3.e_2 billingResult;

        // Results go to the client's listener through client.h; this method returns nothing.
        if (!client.d()) {
            billingResult = s_2.j;
            client.h(billingResult);
            return;
        }

        ArrayList arrayList = new ArrayList();
        arrayList.addAll(billingFlowParams.f);
        u_2 elements = billingFlowParams.e;
        Iterator iterator = arrayList.iterator();
        // SkuDetails entries are not supported here and make the method throw.
        SkuDetails firstSkuDetails = (SkuDetails) (iterator.hasNext() ? iterator.next() : null);
        p6.s_2 elementsIterator = (p6.s_2) elements.iterator();
        com.android.billingclient.api.b_2.b_3 firstProductParams = (com.android.billingclient.api.b_2.b_3) (elementsIterator.hasNext()
                ? elementsIterator.next() : null);
        if (firstSkuDetails != null) {
            throw null;
        }

        // The product params list is expected to be non-empty at this point; null would throw.
        com.android.billingclient.api.c_2 obj = firstProductParams.a;
        String productID = obj.c;
        String productType = obj.d;

        // Capability checks run in order, and the first unsupported feature ends the launch with
        // its matching result.
        if (productType.equals("subs") && !client.h) {
            i_2.f("BillingClient", "Current client doesn't support subscriptions.");
            billingResult = s_2.l;
            client.h(billingResult);
            return;
        } else if ((billingFlowParams.b == null &&
                billingFlowParams.c == null &&
                billingFlowParams.d.b == 0 &&
                !billingFlowParams.a &&
                !billingFlowParams.g ? false : true) &&
                !client.j) {
            i_2.f("BillingClient", "Current client doesn't support extra params for buy intent.");
            billingResult = s_2.f;
            client.h(billingResult);
            return;
        } else if (arrayList.size() > 1 && !client.n) {
            i_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
            billingResult = s_2.n;
            client.h(billingResult);
            return;
        } else if (!elements.isEmpty() && !client.o) {

            i_2.f("BillingClient", "Current client doesn't support purchases with ProductDetails.");
            billingResult = s_2.p;
            client.h(billingResult);
            return;
        }

        String apiVersion = "BillingClient";
        Future future;
        if (client.j) {
            boolean linesProvided = client.k;
            boolean enablePendingPurchases = client.p;
            boolean enableAlternativeBilling = client.q;
            String apiVersionValue = client.b;

            int internalApiVersion = i_2.a;

            Bundle bundle = a3.c_2.a("playBillingLibraryVersion", apiVersionValue);
            // Extras go into the bundle only when set, so defaults are left out of the request.
            if (billingFlowParams.d.b != 0) {
                bundle.putInt("prorationMode", billingFlowParams.d.b);
            }
            if (!TextUtils.isEmpty(billingFlowParams.b)) {
                bundle.putString("accountId", billingFlowParams.b);
            }
            if (!TextUtils.isEmpty(billingFlowParams.c)) {
                bundle.putString("obfuscatedProfileId", billingFlowParams.c);
            }
            if (billingFlowParams.g) {
                bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
            }
            if (!TextUtils.isEmpty(null)) {
                bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
            }
            if (!TextUtils.isEmpty(billingFlowParams.d.a)) {
                bundle.putString("oldSkuPurchaseToken", billingFlowParams.d.a);
            }
            if (!TextUtils.isEmpty(null)) {
                bundle.putString("oldSkuPurchaseId", null);
            }
            if (!TextUtils.isEmpty(null)) {
                bundle.putString("originalExternalTransactionId", null);
            }
            if (!TextUtils.isEmpty(null)) {
                bundle.putString("paymentsPurchaseParams", null);
            }
            if (linesProvided && enablePendingPurchases) {
                bundle.putBoolean("enablePendingPurchases", true);
            }
            if (enableAlternativeBilling) {
                bundle.putBoolean("enableAlternativeBilling", true);
            }

            if (!arrayList.isEmpty()) {
                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                ArrayList<String> skuTypes = new ArrayList<>();
                ArrayList<String> skuBundleToken = new ArrayList<>();
                ArrayList packageNames = new ArrayList<>();
                ArrayList skuPriceChangeConfirmationNeeded = new ArrayList<>();

                Iterator skuIterator = arrayList.iterator();
                if (skuIterator.hasNext()) {
                    Objects.requireNonNull((SkuDetails) skuIterator.next());
                    throw null;
                }

                if (!skuDetailsTokens.isEmpty()) {
                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                }

                if (arrayList.size() > 1) {
                    ArrayList<String> skus = new ArrayList<>(arrayList.size() - 1);
                    skuTypes = new ArrayList<>(arrayList.size() - 1);
                    if (1 < arrayList.size()) {
                        Objects.requireNonNull((SkuDetails) arrayList.get(1));
                        throw null;
                    }

                    bundle.putStringArrayList("additionalSkus", skus);
                    bundle.putStringArrayList("additionalSkuTypes", skuTypes);
                }

            } else {

                // Product-details path: every item supplies an offer token, and items after the
                // first become additional SKUs; for example, 3 items give 3 offers and 2 extra
                // SKUs.
                ArrayList<String> skus = new ArrayList<>(elements.size() - 1);
                ArrayList<String> skuTypes = new ArrayList<>(elements.size() - 1);
                ArrayList<String> productsTokens = new ArrayList<>();
                ArrayList<String> offers = new ArrayList<>();
                for (int i = 0; i < elements.size(); i++) {
                    com.android.billingclient.api.b_2.b_3 flowParams = (com.android.billingclient.api.b_2.b_3) elements.get(i);
                    com.android.billingclient.api.c_2 details = flowParams.a;
                    if (!details.f.isEmpty()) {
                        productsTokens.add(details.f);
                    }

                    offers.add(flowParams.b);
                    if (i > 0) {
                        skus.add(((com.android.billingclient.api.b_2.b_3) elements.get(i)).a.c);
                        skuTypes.add(((com.android.billingclient.api.b_2.b_3) elements.get(i)).a.d);
                    }

                }

                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offers);
                if (!productsTokens.isEmpty()) {
                    bundle.putStringArrayList("skuDetailsTokens", productsTokens);
                }

                if (!skus.isEmpty()) {
                    bundle.putStringArrayList("additionalSkus", skus);
                    bundle.putStringArrayList("additionalSkuTypes", skuTypes);
                }

            }

            // The offer token list needs client support even after extras were accepted.
            if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.l) {
                billingResult = s_2.o;
                client.h(billingResult);
                return;
            }

            if (firstSkuDetails != null) {
                throw null;
            }
            boolean hasSkuPackageName = false;
            if (!TextUtils.isEmpty(firstProductParams.a.b())) {
                bundle.putString("skuPackageName", firstProductParams.a.b());
                hasSkuPackageName = true;
            }

            if (!TextUtils.isEmpty(null)) {
                bundle.putString("accountName", null);
            }

            android.content.Intent intent = activity.getIntent();
            if (intent == null) {
                i_2.f("BillingClient", "Activity's intent is null.");
            } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                String str4 = intent.getStringExtra("PROXY_PACKAGE");
                bundle.putString("proxyPackage", str4);
                try {
                    bundle.putString(
                            "proxyPackageVersion",
                            client.e.getPackageManager().getPackageInfo(str4, 0).versionName);
                } catch (android.content.pm.PackageManager.NameNotFoundException unused) {
                    bundle.putString("proxyPackageVersion", "package not found");
                }
            }

            // The request version falls back by feature: 17 with product details, 15 with a
            // package name, 9 with extra params, otherwise 6.
            int requestVersion = client.o && !elements.isEmpty() ? 17 : client.m && hasSkuPackageName ? 15 : client.k ? 9 : 6;
            future = client.k(new k_2(client, requestVersion, productID, productType, billingFlowParams, bundle), 5000L, null, client.c);
        } else {
            future = client.k(new a3.n_2(client, productID, productType), 5000L, null, client.c);
        }

        Bundle bundle;
        try {
            // Waits up to 5 s for the buy intent; a timeout or cancel reports the k result, any
            // other exception reports j.
            bundle = (Bundle) future.get(5000L, java.util.concurrent.TimeUnit.MILLISECONDS);

            int code = i_2.a(bundle, apiVersion);
            String debugMessage = i_2.d(bundle, apiVersion);
            // A non-zero code comes back to the listener with the store's debug message.
            if (code != 0) {
                i_2.f( apiVersion,
                        "Unable to buy item, Error response code: " + code);
                billingResult = new a3.e_2();
                billingResult.a = code;
                billingResult.b = debugMessage;

                client.h(billingResult);
                return;
            }

            // The buy intent is started through the library's proxy activity rather than directly.
            android.content.Intent intent2 = new android.content.Intent(activity, ProxyBillingActivity.class);
            intent2.putExtra(
                    "BUY_INTENT",
                    (android.app.PendingIntent) bundle.getParcelable("BUY_INTENT"));

            activity.startActivity(intent2);
        } catch (java.util.concurrent.TimeoutException | java.util.concurrent.CancellationException e) {
            i_2.g(apiVersion,
                    "Time out while launching billing flow. Try to reconnect", e);
            client.h(s_2.k);
            return;
        } catch (Exception e) {
            i_2.g( apiVersion,
                    "Exception while launching billing flow. Try to reconnect", e);
            client.h(s_2.j);
            return;
        }

        billingResult = s_2.i;
    }

    public BillingManager(a3.b_2.a_2 builder) {

        // The listener is set before validation, so the listener-null check can never fail and the
        // else branch is never taken.
        builder.c = new BillingCallbacks(this, 0);
        if (builder.b == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (builder.c == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        // Pending purchases must be enabled or construction fails.
        if (!builder.a) {
            throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
        }
        if (builder.c != null) {
            this.billingClient = new com.android.billingclient.api.a_2(builder.a, builder.b, builder.c);
        }
        else {
            this.billingClient = new com.android.billingclient.api.a_2(null, builder.a, builder.b);
        }
        this.consumeState = new km.a_2<>();
        this.acknowledgeState = new km.a_2<>();
    }

}
