/*
 * Carries one issue as a string map of server fields (cid, date, price, titles), together with the
 * in-app and bundle products offered for it and the service it came from. Getters read and parse
 * values from that map on each call. applyProductDetails matches billing ProductDetails to the
 * in-app products by title, fills in their prices and drops products that have no match.
 * Parcelling round-trips every field except purchased, in a fixed order that the reader must
 * follow.
 */
package com.evsanor.pressreader.android.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.billingclient.api.ProductDetails;
import com.evsanor.pressreader.android.core.net.IssueRequests;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.iap.IapProduct;

import app.dispatch.Logger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import services.ServiceHolder;

public class GetIssuesResponse implements Parcelable {

    public HashMap<String, String> issueData;
    public List<IapProduct> iapProducts;
    public List<BundleProduct> bundleProducts;
    public Service service;
    /** The include-supplements flag the issue was asked for with. */
    public boolean purchasable;
    /** The issue was asked for with skip-message-queue: no download is queued after the purchase. */
    public boolean subscribed;
    public String nextToken;
    public boolean archived;
    /** Set once the payment flow finds the issue already bought, so it is opened rather than downloaded; not parcelled. */
    public boolean purchased;

    public GetIssuesResponse() {
        // Defaults are an empty map and empty lists, the current service from ServiceHolder,
        // purchasable false, subscribed true, archived false and no next token.
        this(new HashMap<String, String>(), new ArrayList<IapProduct>(), new ArrayList<BundleProduct>(), ServiceHolder.getCurrent(), false, true, false, null);
    }

    public GetIssuesResponse(HashMap<String, String> issueData, List<IapProduct> iapProducts, List<BundleProduct> bundleProducts, Service service, boolean purchasable, boolean subscribed) {
        this(issueData, iapProducts, bundleProducts, service, purchasable, subscribed, false, null);
    }

    public GetIssuesResponse(HashMap<String, String> issueData, List<IapProduct> iapProducts, List<BundleProduct> bundleProducts, Service service, boolean purchasable, boolean subscribed, boolean archived, String nextToken) {
        this.issueData = issueData;
        // A null product list becomes an empty LinkedList, so the loops in getProductIds and
        // applyProductDetails can always run; bundleProducts is kept as passed and may be null.
        this.iapProducts = iapProducts == null ? new LinkedList<IapProduct>() : iapProducts;
        this.bundleProducts = bundleProducts;
        this.service = service;
        this.purchasable = purchasable;
        this.archived = archived;
        this.subscribed = subscribed;
        this.nextToken = nextToken;
    }

    /**
     * Returns each product's title, the same value applyProductDetails uses as the key into the
     * ProductDetails map.
     */
    public List<String> getProductIds() {
        int size = iapProducts != null ? iapProducts.size() : 0;
        List<String> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(iapProducts.get(i).title);
        }
        return list;
    }

    public String getCid() {
        // Returns the raw cid, which is null when the key is absent.
        return issueData.get("cid");
    }

    /**
     * The issue this response is about, as its cid and date (as the server wrote it) together;
     * null while either is missing (a subscription offer with no issue).
     */
    public String getIssueId() {
        String cid = issueData != null ? issueData.get("cid") : null;
        String date = issueData != null ? issueData.get("date") : null;
        if (cid == null || cid.isEmpty() || date == null || date.isEmpty()) {
            return null;
        }
        // The two parts are joined with no separator, so any change to the format of either part
        // changes the id.
        return cid + date;
    }

    public Date getDate() {
        try {
            // Parses with the shared issue date format; an unparsable date is logged and rethrown
            // unchecked, so callers get a runtime failure instead of a null.
            return IssueRequests.getDateFormat().parse(issueData.get("date"));
        } catch (ParseException e) {
            Logger.error("No valid issue data", e);
            throw new RuntimeException(e);
        }
    }

    public String getPriceFormatted() {
        try {
            String pf = issueData.get("price-formatted");
            if (pf == null) {
                // Without price-formatted, the raw price is parsed and given two decimals in the
                // default locale, so "3.5" becomes "3.50", or "3,50" where the comma is the
                // decimal mark; any failure, including a missing price, yields "".
                pf = String.format(Locale.getDefault(), "%.2f", Float.parseFloat(issueData.get("price")));
            }
            return pf;
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isPurchasable() {
        return purchasable;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public boolean isArchived() {
        return archived;
    }

    /** The issue's title, as the payment screens name it. */
    public String getTitle() {
        return getIssueTitle();
    }

    public String getIssueTitle() {
        return issueData.get("issue-title");
    }

    public double getPrice() {
        try {
            // The price is parsed as a float and then widened, so "0.1" comes back as
            // 0.10000000149011612; a missing or unparsable price gives 0.
            return Float.parseFloat(issueData.get("price"));
        } catch (Exception e) {
            return 0;
        }
    }

    public void applyProductDetails(Map<String, ProductDetails> productDetailsMap) {
        if (iapProducts != null) {
            Iterator<IapProduct> iterator = iapProducts.iterator();
            while (iterator.hasNext()) {
                IapProduct iapProduct = iterator.next();
                // Products are matched by title, so a title must equal the billing product id used
                // as the map key.
                ProductDetails product = productDetailsMap.get(iapProduct.title);
                if (product != null) {
                    iapProduct.skuDetails = product;
                    List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();
                    // A product with subscription offers is treated as a subscription, and
                    // purchased is set true for it; the price comes from the last pricing phase of
                    // its first offer.
                    iapProduct.purchased = offers != null && !offers.isEmpty();
                    if (iapProduct.purchased) {
                        List<ProductDetails.PricingPhase> pricingPhases = offers.get(0).getPricingPhases().getPricingPhaseList();
                        // Use the last pricing phase of the first offer
                        ProductDetails.PricingPhase upgradeOffer = pricingPhases.get(pricingPhases.size() - 1);
                        iapProduct.sku = upgradeOffer.getFormattedPrice();
                        iapProduct.productId = product.getProductId();
                        // Micros are divided by a million, so a priceAmountMicros of 4990000 gives
                        // priceValue 4.99; sku receives the formatted price and priceText the
                        // currency code.
                        iapProduct.priceValue = upgradeOffer.getPriceAmountMicros() / 1000000f;
                        iapProduct.priceText = upgradeOffer.getPriceCurrencyCode();
                    } else {
                        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = product.getOneTimePurchaseOfferDetails();
                        iapProduct.sku = oneTimePurchaseOfferDetails.getFormattedPrice();
                        iapProduct.productId = product.getProductId();
                        iapProduct.priceValue = oneTimePurchaseOfferDetails.getPriceAmountMicros() / 1000000f;
                        iapProduct.priceText = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
                    }
                } else {
                    // Products the map lacks are removed through the iterator, so afterwards the
                    // list holds only products that have billing details.
                    iterator.remove();
                }
            }
        }
    }

    public void mergeData(HashMap<String, String> data) {
        for (String key : data.keySet()) {
            // Keys in data overwrite existing entries, and keys absent from data are left
            // unchanged.
            issueData.put(key, data.get(key));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is map, product lists, service, the three flags and the token; purchased is
        // not written, so it comes back false after a round trip.
        dest.writeMap(this.issueData);
        dest.writeTypedList(this.iapProducts);
        dest.writeTypedList(this.bundleProducts);
        dest.writeParcelable(this.service, flags);
        dest.writeInt(this.purchasable ? 1 : 0);
        dest.writeInt(this.subscribed ? 1 : 0);
        dest.writeString(this.nextToken);
        dest.writeInt(this.archived ? 1 : 0);
    }

    public static final Creator<GetIssuesResponse> CREATOR = new Creator<GetIssuesResponse>() {
        @Override
        public GetIssuesResponse createFromParcel(Parcel source) {
            HashMap<String, String> issueData = new HashMap<>();
            List<IapProduct> iapProducts = new ArrayList<>();
            List<BundleProduct> bundleProducts = new ArrayList<>();
            // Reads follow exactly the order writeToParcel used, and each flag is true only when
            // the stored int is 1.
            source.readMap(issueData, HashMap.class.getClassLoader());
            source.readTypedList(iapProducts, IapProduct.CREATOR);
            source.readTypedList(bundleProducts, BundleProduct.CREATOR);
            Service service = source.readParcelable(Service.class.getClassLoader());
            boolean purchasable = source.readInt() == 1;
            boolean subscribed = source.readInt() == 1;
            String nextToken = source.readString();
            boolean archived = source.readInt() == 1;
            return new GetIssuesResponse(issueData, iapProducts, bundleProducts, service, purchasable, subscribed, archived, nextToken);
        }

        @Override
        public GetIssuesResponse[] newArray(int size) {
            return new GetIssuesResponse[size];
        }
    };
}
