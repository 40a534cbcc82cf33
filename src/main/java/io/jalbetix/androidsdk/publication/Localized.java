/*
 * A value type that carries a string-to-string map as a LocalizedString, with equality and hashing
 * based only on that map.
 */
package io.jalbetix.androidsdk.publication;

import kotlin.jvm.internal.Intrinsics;


import com.squareup.moshi.JsonClass;

import localization.LocalizedString;

import java.util.Map;

@JsonClass(generateAdapter = true)
public final class Localized extends LocalizedString {

    public final Map<String, String> entries;

    public Localized(Map<String, String> map) {
        this.entries = map;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Localized)) {
            return false;
        }
        // Intrinsics.areEqual treats two null maps as equal and otherwise defers to Map.equals, so
        // the order of entries does not matter.
        return Intrinsics.areEqual(this.entries, ((Localized) obj).entries);
    }

    @Override
    public int hashCode() {
        // Dereferences entries directly; LocalizedJsonAdapter never builds an instance with a null
        // map.
        return this.entries.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Localized(entries=");
        builder.append(this.entries);
        builder.append(')');
        return builder.toString();
    }
}
