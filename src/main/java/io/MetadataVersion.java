/*
 * Holds a version as a sequence of integers and passes a copy of the caller's array to the
 * superclass. The read method builds one from a binary stream of big-endian ints. Any read
 * failure, including an early end of stream, leaves read unchanged through rethrow even though
 * read declares no checked exceptions.
 */
package io;

import jo.a_2;

import fn.d_2;
import fn.e_2;
import fn.f_2;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import om.n_2;
import om.z_2;

public final class MetadataVersion extends a_2 {

    public static final MetadataVersion VERSION_1_0_7 = new MetadataVersion(1, 0, 7);

    public static final MetadataVersion companion = null;

    static {
        new MetadataVersion();
    }

    public MetadataVersion(int... numArr) {
        // Copies the varargs array, so later writes to the caller's array do not change the stored
        // version.
        super(Arrays.copyOf(numArr, numArr.length));
    }

    public static final MetadataVersion read(InputStream inputStream) {
        try {
            DataInputStream dataInputStream = new DataInputStream(inputStream);
            // A count followed by that many version numbers
            d_2 range = new f_2(1, dataInputStream.readInt());
            ArrayList<Integer> arrayList = new ArrayList<>(n_2.Y(range, 10));

            Iterator<Integer> it = range.iterator();
            while (((e_2) it).b) {
                ((z_2) it).b();
                arrayList.add(dataInputStream.readInt());
            }
            // Unboxes the collected numbers into an int array. For example, a stream holding 3, 1,
            // 0, 7 gives [1, 0, 7], the same numbers as VERSION_1_0_7.
            int[] iArr = new int[arrayList.size()];
            int i = 0;
            for (Number number : arrayList) {
                int i2 = i + 1;
                iArr[i] = number.intValue();
                i = i2;
            }
            int[] copyOf = Arrays.copyOf(iArr, iArr.length);
            return new MetadataVersion(copyOf);
        } catch (Throwable e) {
            // The original exception type survives, so an EOFException from a short stream reaches
            // the caller unwrapped.
            throw rethrow(e);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
