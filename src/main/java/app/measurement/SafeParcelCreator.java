package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.measurement.zzcl;

public final class SafeParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.o(parcel);
        long firstLong = 0L;
        long secondLong = 0L;
        String firstString = null;
        String secondString = null;
        String thirdString = null;
        Bundle bundle = null;
        String fourthString = null;
        boolean flag = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case '\u0001':
                    firstLong = SafeParcelReader.l(parcel, header);
                    break;
                case '\u0002':
                    secondLong = SafeParcelReader.l(parcel, header);
                    break;
                case '\u0003':
                    flag = SafeParcelReader.i(parcel, header);
                    break;
                case '\u0004':
                    firstString = SafeParcelReader.d(parcel, header);
                    break;
                case '\u0005':
                    secondString = SafeParcelReader.d(parcel, header);
                    break;
                case '\u0006':
                    thirdString = SafeParcelReader.d(parcel, header);
                    break;
                case '\u0007':
                    bundle = SafeParcelReader.a(parcel, header);
                    break;
                case '\b':
                    fourthString = SafeParcelReader.d(parcel, header);
                    break;
                default:
                    SafeParcelReader.n(parcel, header);
                    break;
            }
        }
        SafeParcelReader.h(parcel, end);
        return new zzcl(firstLong, secondLong, flag, firstString, secondString, thirdString, bundle, fourthString);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzcl[size];
    }
}
