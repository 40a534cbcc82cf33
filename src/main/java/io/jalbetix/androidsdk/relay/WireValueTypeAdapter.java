/*
 * Moshi adapter methods that map ValueType to and from a JSON integer. Reading returns the first
 * constant whose getValue() equals the number and throws NoSuchElementException if none does.
 * Writing emits ordinal(), so values read back correctly only for constants whose value equals
 * their ordinal.
 */
package io.jalbetix.androidsdk.relay;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.NoSuchElementException;

public final class WireValueTypeAdapter {
    @FromJson
    public final ValueType fromJson(int value) {
        ValueType[] types = ValueType.values();
        int length = types.length;
        int index = 0;
        while (index < length) {
            ValueType type = types[index];
            index++;
            if (type.getValue() == value) {
                return type;
            }
        }
        throw new NoSuchElementException("Array contains no element matching the predicate.");
    }

    @ToJson
    public final int toJson(ValueType wireValueType) {
        return wireValueType.ordinal();
    }
}
