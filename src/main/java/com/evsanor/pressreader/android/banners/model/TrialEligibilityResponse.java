/*
 * Holds the server's answer on whether a trial offer applies: the eligibility flag, a not-eligible
 * reason code, a promo code and a url. Gson fills it from the JSON keys, and it travels between
 * Android components as a Parcelable. Its equality rests on eligibility alone.
 */
package com.evsanor.pressreader.android.banners.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.catalog.mapping.BannerEligibility;

public class TrialEligibilityResponse implements Parcelable, BannerEligibility {

    /**
     * Raw reason code from notEligibleReason; it stays 0 when the key is missing, because the
     * no-arg constructor leaves the field at its default.
     */
    @SerializedName("notEligibleReason")
    public int reason;

    @SerializedName("promoCode")
    public String promoCode;

    @SerializedName("isEligible")
    public boolean eligible;

    /** The page of the trial offer, opened outside the app from the "more" menu; null when none is given. */
    @SerializedName("url")
    public String url;

    public TrialEligibilityResponse() {
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (!(o instanceof TrialEligibilityResponse)) return false;

        TrialEligibilityResponse that = (TrialEligibilityResponse) o;

        // Only the flag is compared, so two responses with different promo codes or urls are equal
        // and hash alike (1 or 0).
        return eligible == that.eligible;
    }

    @Override
    public int hashCode() {
        return eligible ? 1 : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is eligible, promoCode, reason, url; the Parcel constructor must read in exactly
        // this order.
        dest.writeByte(this.eligible ? (byte) 1 : (byte) 0);
        dest.writeString(this.promoCode);
        dest.writeInt(this.reason);
        dest.writeString(this.url);
    }

    public static final Parcelable.Creator<TrialEligibilityResponse> CREATOR = new Parcelable.Creator<TrialEligibilityResponse>() {
        @Override
        public TrialEligibilityResponse createFromParcel(Parcel source) {
            return new TrialEligibilityResponse(source);
        }

        @Override
        public TrialEligibilityResponse[] newArray(int size) {
            return new TrialEligibilityResponse[size];
        }
    };

    public TrialEligibilityResponse(Parcel in) {
        // Fields are read in the same order writeToParcel wrote them, and any nonzero byte means
        // eligible.
        this.eligible = in.readByte() != 0;
        this.promoCode = in.readString();
        this.reason = in.readInt();
        this.url = in.readString();
    }

}
