/*
 * A LocalizedString subclass compared and hashed by its one string alone. NonLocalizedJsonAdapter
 * reads and writes it as {"value": ...} and never builds an instance with a null value.
 */
package io.jalbetix.androidsdk.publication;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonClass;

import localization.LocalizedString;

/**
 * LocalizedString variant holding a single string without any language map.
 */
@JsonClass(generateAdapter = true)
public final class NonLocalized extends LocalizedString {
    public final String value;

    public NonLocalized(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof NonLocalized)) return false;
        NonLocalized nonLocalized = (NonLocalized)obj;
        if (!Intrinsics.areEqual(this.value, nonLocalized.value)) return false;
        return true;
    }

    /**
     * Calls value.hashCode() directly, so value must be non-null here; equal values give equal
     * hashes, as equals requires.
     */
    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder("NonLocalized(value=").append(this.value).append(')').toString();
    }
}
