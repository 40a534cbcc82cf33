/*
 * Carries one issue's cid, date, version and expunge version, and can be passed through an Android
 * Parcel. Equality looks only at cid and date.
 */
package com.evsanor.pressreader.android.core.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class IssueDateInfo implements Parcelable {
    public String cid;
    public Date date;
    public int version;
    public String expungeVersion;

    public IssueDateInfo() {
    }

    public IssueDateInfo(Date date) {
        this.date = date;
    }

    /**
     * cid is not taken from the item and stays null.
     */
    public IssueDateInfo(CatalogItem catalogItem) {
        this.date = catalogItem.issueDate;
        this.version = catalogItem.issueVersion;
        this.expungeVersion = catalogItem.expungeVersion;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: string, serializable date,
     * int, string. Changing either side alone breaks unparceling.
     */
    public IssueDateInfo(Parcel in) {
        cid = in.readString();
        date = (Date) in.readSerializable();
        version = in.readInt();
        expungeVersion = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IssueDateInfo that = (IssueDateInfo) o;

        // version and expungeVersion are ignored here, so two infos that differ only in version
        // are equal, and hashCode matches this.
        if (cid != null ? !cid.equals(that.cid) : that.cid != null) return false;
        return date != null ? date.equals(that.date) : that.date == null;

    }

    @Override
    public int hashCode() {
        int result = cid != null ? cid.hashCode() : 0;
        result = 31 * result + (date != null ? date.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeSerializable(date);
        dest.writeInt(version);
        dest.writeString(expungeVersion);
    }

    public static final Creator<IssueDateInfo> CREATOR = new Creator<IssueDateInfo>() {

        @Override
        public IssueDateInfo[] newArray(int size) {
            return new IssueDateInfo[size];
        }

        @Override
        public IssueDateInfo createFromParcel(Parcel source) {
            return new IssueDateInfo(source);
        }
    };
}
