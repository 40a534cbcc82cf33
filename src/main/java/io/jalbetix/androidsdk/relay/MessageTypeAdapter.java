/*
 * Moshi adapter methods that map MessageType to and from a JSON integer. Reading searches the
 * constants for a matching getValue() and throws NoSuchElementException when none matches. Writing
 * emits ordinal(), so a round trip holds only for constants whose value equals their ordinal.
 */
package io.jalbetix.androidsdk.relay;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.NoSuchElementException;

public final class MessageTypeAdapter {
    @FromJson
    public final MessageType fromJson(int value) {
        MessageType[] types = MessageType.values();
        int length = types.length;
        int index = 0;
        while (index < length) {
            MessageType type = types[index];
            index++;
            if (type.getValue() == value) {
                return type;
            }
        }
        throw new NoSuchElementException("Array contains no element matching the predicate.");
    }

    @ToJson
    public final int toJson(MessageType messageType) {
        return messageType.ordinal();
    }
}
