/*
 * Immutable holder for two contributor lists, series and collection, either of which may be null,
 * with value-based equality; the annotation asks Moshi to generate its JSON adapter.
 */
package io.jalbetix.androidsdk.publication;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonClass;

import java.util.List;

@JsonClass(generateAdapter = true)
public final class BelongsTo {

    public final List<Contributor> series;
    public final List<Contributor> collection;

    public BelongsTo(List<Contributor> series, List<Contributor> collection) {
        this.series = series;
        this.collection = collection;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Intrinsics.areEqual treats two nulls as equal, so two objects whose lists are both null
        // compare equal.
        if (!(o instanceof BelongsTo)) return false;

        BelongsTo other = (BelongsTo) o;
        if (!Intrinsics.areEqual(series, other.series)) return false;
        return Intrinsics.areEqual(collection, other.collection);
    }

    @Override
    public int hashCode() {
        // A null list counts as 0; for example, with both lists null the hash is 31 * 0 + 0 = 0.
        int result = series == null ? 0 : series.hashCode();
        return 31 * result + (collection == null ? 0 : collection.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("BelongsTo");
        stringBuilder.append("(");
        stringBuilder.append("series=");
        stringBuilder.append(series);
        stringBuilder.append(", ");
        stringBuilder.append("collection=");

        return stringBuilder.append(collection).append(')').toString();
    }
}
