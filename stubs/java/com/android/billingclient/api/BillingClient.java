package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing is not
 * served by Maven Central). The store behind it describes the products of its catalog
 * (stubs/store/products.json, or the file the store.products property names) and sells nothing:
 * the connection becomes ready, queries answer on the main thread (where the library delivers its
 * answers) with the asked products the catalog holds, and a purchase flow answers OK with the
 * product's purchase pending (the buyer hasn't paid), which the purchase queries then report: the
 * user stays unpaid.
 */
public class BillingClient {

    /** The store's response codes. */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_ALREADY_OWNED = 7;

        private BillingResponseCode() {
        }
    }

    /** The two kinds of product the store sells. */
    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    private static final BillingResult UNAVAILABLE =
            new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing is not available on this build.");

    private static final BillingResult OK = new BillingResult(BillingResponseCode.OK, "");

    private final PurchasesUpdatedListener listener;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private boolean ready;
    /** The purchases of this client's flows, each pending and never paid, with their product types. */
    private final Map<Purchase, String> pending = new LinkedHashMap<>();

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Ready once connected. */
    public boolean isReady() {
        return ready;
    }

    /** Setup finishes on the main thread, connected. */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        mainThread.post(() -> stateListener.onBillingSetupFinished(OK));
    }

    public void endConnection() {
        ready = false;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(UNAVAILABLE);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        responseListener.onConsumeResponse(UNAVAILABLE, params.getPurchaseToken());
    }

    /** The details of the asked products (by id and type) that the store's catalog holds. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (ProductDetails product : catalog()) {
            for (QueryProductDetailsParams.Product asked : params.productList) {
                if (asked.productId.equals(product.getProductId()) && asked.productType.equals(product.getProductType())) {
                    found.add(product);
                }
            }
        }
        mainThread.post(() -> responseListener.onProductDetailsResponse(OK, found));
    }

    /** The store's catalog, each product in the store's JSON; none when the file can't be read. */
    private static List<ProductDetails> catalog() {
        List<ProductDetails> products = new ArrayList<>();
        try {
            JSONArray list = new JSONArray(new String(Files.readAllBytes(
                    Paths.get(System.getProperty("store.products", "stubs/store/products.json"))), StandardCharsets.UTF_8));
            for (int i = 0; i < list.length(); i++) {
                products.add(new ProductDetails(list.getJSONObject(i).toString()));
            }
        } catch (IOException | JSONException e) {
            products.clear();
        }
        return products;
    }

    /** Nothing bought: only the pending purchases of the asked type. */
    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        for (Map.Entry<Purchase, String> purchase : pending.entrySet()) {
            if (purchase.getValue().equals(productType)) {
                found.add(purchase.getKey());
            }
        }
        mainThread.post(() -> responseListener.onQueryPurchasesResponse(OK, found));
    }

    /** No SKU details: the list is empty. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        responseListener.onSkuDetailsResponse(UNAVAILABLE, new ArrayList<>());
    }

    /**
     * The buyer doesn't pay: each product's purchase is left pending (the store's state 4), with a
     * token of its own, and the purchases listener hears OK with them on the main thread.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> purchases = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams product : params.getProductDetailsParamsList()) {
            try {
                Purchase purchase = new Purchase(new JSONObject().put("productId", product.getProductDetails().getProductId())
                        .put("purchaseToken", UUID.randomUUID().toString()).put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", 4).put("acknowledged", false).toString(), "");
                purchases.add(purchase);
                pending.put(purchase, product.getProductDetails().getProductType());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        mainThread.post(() -> listener.onPurchasesUpdated(OK, purchases));
        return OK;
    }

    public static final class Builder {
        private final Context context;
        private boolean pendingPurchasesEnabled;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            pendingPurchasesEnabled = true;
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Checks what the store's builder checks: a context, a listener and pending purchases on. */
        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
            }
            return new BillingClient(listener);
        }
    }
}
