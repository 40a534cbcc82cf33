package io.jalbetix.androidsdk.publication;

import kotlin.jvm.internal.Intrinsics;

import android.support.v4.media.b_2;

import com.squareup.moshi.JsonClass;

import localization.LocalizedValue;

import java.util.Map;

@JsonClass(generateAdapter = true)
public final class Localized extends LocalizedValue {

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
        // Equality and hashCode both depend only on the entries map, which keeps them consistent.
        return Intrinsics.areEqual(this.entries, ((Localized) obj).entries);
    }

    @Override
    public int hashCode() {
        return this.entries.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = b_2.a("Localized(entries=");
        builder.append(this.entries);
        builder.append(')');
        return builder.toString();
    }
}
