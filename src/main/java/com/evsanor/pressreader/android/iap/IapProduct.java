/*
 * Parcelable record of an in-app store product: ids, title, expiry and subscription flags, a
 * purchase token, and the store's ProductDetails once known. One constructor takes an expiry date
 * directly; the other derives it from a day-count string. Only productId, title, the three flags,
 * expiryDate and token are parcelled. On the receiving side purchased, sku, skuDetails and the
 * price fields come back at their defaults, so getCurrency returns null there and getPrice returns
 * 0.
 */
package com.evsanor.pressreader.android.iap;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.util.Values;

public class IapProduct implements Parcelable {

    public boolean purchased;
    public String productId;
    public String sku;
    public ProductDetails skuDetails;
    public String title;
    public boolean hasExpiry;
    public boolean isSubscription;
    public boolean isActive;
    public Date expiryDate;
    public String token;
    /**
     * No constructor sets these, so they stay 0 and empty until assigned from outside.
     */
    public double priceValue = 0;
    public String priceText = "";

    /** The store's price as a number. */
    public double getPrice() {
        return priceValue;
    }


    public IapProduct(String productId, String title, boolean hasExpiry,
                      boolean isSubscription, boolean isActive, Date expiryDate, String token) {
        this.productId = productId;
        this.title = title;
        this.hasExpiry = hasExpiry;
        this.isSubscription = isSubscription;
        this.isActive = isActive;
        this.expiryDate = expiryDate;
        this.token = token;
    }

    /**
     * expiryDate is set only when hasExpiry is true and expiryDays parses to a value other than
     * -1; otherwise it stays null.
     */
    public IapProduct(String productId, String title, boolean hasExpiry,
                      boolean isSubscription, boolean isActive, String expiryDays, String token) {
        this.productId = productId;
        this.title = title;
        this.hasExpiry = hasExpiry;
        this.isSubscription = isSubscription;
        this.isActive = isActive;
        this.token = token;
        if (hasExpiry) {
            final SimpleDateFormat dateFormat = Values.DATE_FORMAT;
            if (!TextUtils.isEmpty(expiryDays)) {
                int expiryDaysInt = Values.parseIntOrDefault(expiryDays, -1);
                // -1 is both the parse fallback and the skipped value, so unparseable text and a
                // literal "-1" both leave expiryDate null.
                if (expiryDaysInt != -1) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        // The count is subtracted from now. "30" gives a date 30 days in the past,
                        // while "-5" gives one 5 days ahead.
                        calendar.add(Calendar.DATE, -expiryDaysInt);
                        this.expiryDate = calendar.getTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * ISO code of the currency the store prices the product in (its one-time offer, else the
     * first phase of its first subscription offer); null before the store details are known.
     */
    public String getCurrency() {
        if (skuDetails == null) {
            return null;
        }
        // A one-time offer takes precedence over any subscription offer.
        ProductDetails.OneTimePurchaseOfferDetails oneTime = skuDetails.getOneTimePurchaseOfferDetails();
        if (oneTime != null) {
            return oneTime.getPriceCurrencyCode();
        }
        java.util.List<ProductDetails.SubscriptionOfferDetails> offers = skuDetails.getSubscriptionOfferDetails();
        // Each level is checked before it is indexed, so a product with no offers or no pricing
        // phases returns null instead of throwing.
        if (offers == null || offers.isEmpty() || offers.get(0).getPricingPhases() == null
                || offers.get(0).getPricingPhases().getPricingPhaseList().isEmpty()) {
            return null;
        }
        return offers.get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(productId);
        parcel.writeString(title);
        parcel.writeInt(hasExpiry ? 1 : 0);
        parcel.writeInt(isSubscription ? 1 : 0);
        parcel.writeInt(isActive ? 1 : 0);
        // -1 stands for a null expiryDate, and the reader maps it back to null.
        parcel.writeLong(expiryDate == null ? -1 : expiryDate.getTime());
        parcel.writeString(token);
    }

    public static final Parcelable.Creator<IapProduct> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            long expiryTime;
            // Reads in the same order writeToParcel writes. The embedded assignment captures the
            // long so it can be both tested and wrapped in a Date inside the argument list.
            return new IapProduct(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() == 1,
                    parcel.readInt() == 1,
                    parcel.readInt() == 1,
                    (expiryTime = parcel.readLong()) == -1 ? null : new Date(expiryTime),
                    parcel.readString());
        }

        @Override
        public Object[] newArray(int i) {
            return new IapProduct[i];
        }
    };
}
