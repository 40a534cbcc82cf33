package com.evsanor.pressreader.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The promotion a subscription offer carries (a subscription list's &lt;promo-info duration=".."
 * product-id=".." price=".."&gt;): its product, its price and how many days it lasts. The screens
 * read the days under several names (duration, durationDays, trialLength), all the same number.
 */
public class PromoCampaign implements Parcelable {
    public String id;
    public String productId;
    public String price;
    public int duration;
    public int durationDays;
    public int trialLength;

    public PromoCampaign() {
    }

    protected PromoCampaign(Parcel in) {
        id = in.readString();
        productId = in.readString();
        price = in.readString();
        setDuration(in.readInt());
    }

    /** Sets the number of days under each of its names. */
    public void setDuration(int days) {
        duration = days;
        durationDays = days;
        trialLength = days;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(productId);
        dest.writeString(price);
        dest.writeInt(duration);
    }

    public static final Creator<PromoCampaign> CREATOR = new Creator<PromoCampaign>() {
        @Override
        public PromoCampaign createFromParcel(Parcel in) {
            return new PromoCampaign(in);
        }

        @Override
        public PromoCampaign[] newArray(int size) {
            return new PromoCampaign[size];
        }
    };
}
