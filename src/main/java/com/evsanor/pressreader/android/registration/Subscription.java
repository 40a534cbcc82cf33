/*
 * Parcelable description of a subscription plan: display strings, store identifiers, status flags
 * and an optional promo campaign. The price helpers get a number and a currency symbol from the
 * free-text price. formatTemplate fills the {price}, {duration} and {start_date} placeholders.
 */
package com.evsanor.pressreader.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.Values;

import app.common.UiHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Subscription implements Parcelable {

    public String id;
    public String name;
    public String price;
    public String description;
    public String period;
    public String trialLength;
    public String billingCycle;
    public String productId;
    public String storeId;
    public boolean active;
    public boolean trial;
    public boolean autoRenew;
    public boolean promo;
    public PromoCampaign promoCampaign;


    public Subscription() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a change to one must be
     * mirrored in the other, or values land in the wrong members.
     */
    public Subscription(Parcel in) {
        id = in.readString();
        name = in.readString();
        price = in.readString();
        description = in.readString();
        period = in.readString();
        trialLength = in.readString();
        billingCycle = in.readString();
        productId = in.readString();
        storeId = in.readString();
        // Each flag takes one byte, and any nonzero byte reads as true.
        active = in.readByte() != 0;
        trial = in.readByte() != 0;
        autoRenew = in.readByte() != 0;
        promo = in.readByte() != 0;
        promoCampaign = in.readParcelable(PromoCampaign.class.getClassLoader());
    }

    public String getProductId() {
        return productId;
    }

    /** The order id: the id the server gives this subscription. */
    public String getOrderId() {
        return id;
    }

    public String getCurrencySymbol() {
        // Returns the price text with its digits-and-dots part removed: "$4.99" gives "$" and
        // "4.99 USD" gives "USD". It returns "" when the value is not positive or the digits were
        // not contiguous, e.g. "1,299.00 kr" strips to "1299.00", which is not in the text.
        double pValue = getPriceValue();
        String pString = price.replaceAll("[^\\d.]+","");

        if (pValue <= 0.0 || !price.contains(pString))
             return "";

        return price.replace(pString, "").trim();
    }

    public String formatTemplate(String tmp) {
        // With a campaign, {duration} is its day count and {start_date} is today plus that many
        // days, formatted as day, short month and year in the default locale. Without one, both
        // become empty; {price} is always the raw price text.
        PromoCampaign pc = promoCampaign;
        Map<String, String> values = new HashMap<>();
        values.put("{price}", price);
        if (pc != null) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, pc.durationDays);
            values.put("{duration}", String.valueOf(pc.durationDays));
            values.put("{start_date}", new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(c.getTime()));
        } else {
            values.put("{duration}", "");
            values.put("{start_date}", "");
        }
        return UiHelpers.replaceTokens(tmp, values);
    }

    public double getPriceValue() {
        // Keeps only digits and dots before parsing, so "$4.99/mo" gives 4.99; 0 is the fallback
        // given to parseDoubleOr.
        return Values.parseDoubleOr(price.replaceAll("[^\\d.]+", ""), 0.);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(description);
        dest.writeString(period);
        dest.writeString(trialLength);
        dest.writeString(billingCycle);
        dest.writeString(productId);
        dest.writeString(storeId);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (trial ? 1 : 0));
        dest.writeByte((byte) (autoRenew ? 1 : 0));
        dest.writeByte((byte) (promo ? 1 : 0));
        // promoCampaign may be null; writeParcelable writes a null marker that readParcelable
        // turns back into null.
        dest.writeParcelable(promoCampaign, flags);
    }

    public static final Creator<Subscription> CREATOR = new Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel in) {
            return new Subscription(in);
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };
}
