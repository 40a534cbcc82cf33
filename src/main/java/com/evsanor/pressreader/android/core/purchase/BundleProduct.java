/*
 * Parcelable model of a purchasable bundle: id, title, three flags, a display price string and a
 * renewal period. At read time the price string is split into a numeric amount and leftover
 * currency text, by stripping everything except digits and dots. Both value constructors set
 * description to the price. The no-argument constructor leaves every field unset, including period
 * and price, which the parcel writer and price getters dereference.
 */
package com.evsanor.pressreader.android.core.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.Values;

public class BundleProduct implements Parcelable {
    public static class Period {
        public enum PeriodUnit {
            Days,
            Months,
        }

        public int count;
        public PeriodUnit unit;

        public Period(int count, String unit) {
            this.count = count;
            // Any unit other than "d", null included, becomes Months.
            this.unit = "d".equals(unit) ? PeriodUnit.Days : PeriodUnit.Months;
        }
    }

    public int productId;
    public String title;
    public boolean autoRenew;
    public boolean featured;
    public boolean available;
    public String price;
    public Period period;
    /** The line shown under the product's name in the account's product list: its formatted price. */
    public String description;

    public String getCurrencySymbol() {
        final double priceValue = getPriceAmount();
        // Example: "$4.99" strips to "4.99", which appears in the original, so "$" is returned.
        // With "1 299" the stripped "1299" is not a substring, and a zero amount also fails the
        // check; both return "".
        final String onlyPrice = price.replaceAll("[^\\d.]+", "");
        return priceValue > 0 && price.contains(onlyPrice) ? price.replace(onlyPrice, "").trim() : "";
    }

    public double getPriceAmount() {
        // Commas are stripped too, so "1,299.00" parses as 1299.0; 0 is passed as the fallback for
        // text that does not parse.
        final String onlyPrice = price.replaceAll("[^\\d.]+", "");
        return Values.parseDoubleOr(onlyPrice, 0);
    }

    public BundleProduct() {
    }

    /** Whether the bundle renews by itself (the "auto renewed" note); the flag the product list reads as is-auto-renewable. */
    public boolean isAvailable() {
        return available;
    }

    public BundleProduct(int productId, String title, boolean autoRenew, boolean featured, boolean available, String price, Period period) {
        this.productId = productId;
        this.title = title;
        this.autoRenew = autoRenew;
        this.featured = featured;
        this.available = available;
        this.price = price;
        this.period = period;
        this.description = price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must match the Parcel constructor exactly. Booleans travel as 1/0 ints and
        // the unit as "d" or "m". description is not written.
        parcel.writeInt(productId);
        parcel.writeString(title);
        parcel.writeInt(autoRenew ? 1 : 0);
        parcel.writeInt(featured ? 1 : 0);
        parcel.writeInt(available ? 1 : 0);
        parcel.writeString(price);
        parcel.writeInt(period.count);
        parcel.writeString(period.unit == Period.PeriodUnit.Days ? "d" : "m");
    }

    public BundleProduct(Parcel parcel) {
        productId = parcel.readInt();
        title = parcel.readString();
        autoRenew = parcel.readInt() == 1;
        featured = parcel.readInt() == 1;
        available = parcel.readInt() == 1;
        price = parcel.readString();
        period = new Period(parcel.readInt(), parcel.readString());
        // description is not parcelled; it is rebuilt from price, so any other value set on it is
        // lost across a parcel round trip.
        description = price;
    }

    public static final Creator<BundleProduct> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new BundleProduct(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return new BundleProduct[i];
        }
    };
}
