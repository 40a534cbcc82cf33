/*
 * Carries one map hotspot across Android Parcels: a coordinate pair plus name, description, image,
 * link and update time.
 */
package com.evsanor.pressreader.android.core.mirovik.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HotSpotInfo implements Parcelable {
   /**
    * Reads the fields in exactly the order writeToParcel writes them, so changing one side without
    * the other shifts every later field.
    */
   public static final Creator<HotSpotInfo> CREATOR = new Creator<HotSpotInfo>() {
      @Override
      public HotSpotInfo createFromParcel(Parcel parcel) {
         HotSpotInfo info = new HotSpotInfo();
         info.latitude = parcel.readDouble();
         info.longitude = parcel.readDouble();
         info.name = parcel.readString();
         info.description = parcel.readString();
         info.imageUrl = parcel.readString();
         info.link = parcel.readString();
         info.updatedAt = parcel.readLong();
         return info;
      }

      @Override
      public HotSpotInfo[] newArray(int size) {
         return new HotSpotInfo[size];
      }
   };
   public String description;
   public String imageUrl;
   public double latitude;
   public String link;
   public double longitude;
   public String name;
   public long updatedAt = 0L;

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && this.getClass() == other.getClass()) {
         HotSpotInfo info = (HotSpotInfo) other;
         if (Double.compare(info.latitude, this.latitude) != 0) {
            return false;
         }

         if (Double.compare(info.longitude, this.longitude) != 0) {
            return false;
         }

         // A null name equals only another null name.
         if (this.name != null ? !this.name.equals(info.name) : info.name != null) {
            return false;
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeDouble(this.latitude);
      parcel.writeDouble(this.longitude);
      parcel.writeString(this.name);
      parcel.writeString(this.description);
      parcel.writeString(this.imageUrl);
      parcel.writeString(this.link);
      parcel.writeLong(this.updatedAt);
   }
}
