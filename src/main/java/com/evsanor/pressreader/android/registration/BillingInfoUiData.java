/*
 * Parcelable holder for billing form values keyed by field resource id, so they can travel inside
 * a Bundle or Intent.
 */
package com.evsanor.pressreader.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class BillingInfoUiData implements Parcelable {
    public Map<Integer, String> fieldValues;

    public BillingInfoUiData(Map<Integer, String> fieldValues) {
        this.fieldValues = fieldValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the map is written; createFromParcel reads it back into a fresh HashMap, so a
        // restored instance always holds a HashMap whatever map type was written.
        dest.writeMap(fieldValues);
    }

    public static final Creator<BillingInfoUiData> CREATOR = new Creator<BillingInfoUiData>() {
        public BillingInfoUiData createFromParcel(Parcel in) {
            Map<Integer, String> fieldValues = new HashMap<>();
            in.readMap(fieldValues, HashMap.class.getClassLoader());
            return new BillingInfoUiData(fieldValues);
        }

        public BillingInfoUiData[] newArray(int size) {
            return new BillingInfoUiData[size];
        }
    };
}
