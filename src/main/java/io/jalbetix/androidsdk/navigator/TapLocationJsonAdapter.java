/*
 * Reads and writes TapLocation as a JSON object with required double keys x and y, using one
 * double adapter from the given Moshi instance. fromJson accepts the two keys in either order and
 * skips any others; toJson writes x, then y.
 */
package io.jalbetix.androidsdk.navigator;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Objects;

import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

public final class TapLocationJsonAdapter extends JsonAdapter<TapLocation> {
    /**
     * x is index 0 and y is index 1 for the branches in fromJson.
     */
    private final JsonReader.Options options;
    private final JsonAdapter<Double> doubleAdapter;

    public TapLocationJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of("x", "y");
        this.doubleAdapter = moshi.adapter(Double.TYPE, EmptySet.INSTANCE, "x");
    }

    public String toString() {
        Intrinsics.checkNotNullExpressionValue("GeneratedJsonAdapter(TapLocation)", "StringBuilder(capacity).…builderAction).toString()");
        return "GeneratedJsonAdapter(TapLocation)";
    }

    /**
     * Example: {"y":5,"x":2.5,"id":7} sets y from index 1 and x from index 0, skips id, and
     * returns TapLocation(2.5, 5.0).
     */
    @Override // com.squareup.moshi.JsonAdapter
    public TapLocation fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        Double x = null;
        Double y = null;
        while (reader.hasNext()) {
            int f0 = reader.selectName(this.options);
            if (f0 != -1) {
                if (f0 != 0) {
                    // For index 1, the assignment in the condition stores y and rejects a JSON
                    // null in one step.
                    if (f0 == 1 && (y = this.doubleAdapter.fromJson(reader)) == null) {
                        throw Util.unexpectedNull("y", "y", reader);
                    }
                } else {
                    x = this.doubleAdapter.fromJson(reader);
                    if (x == null) {
                        throw Util.unexpectedNull("x", "x", reader);
                    }
                }
            } else {
                // Skipping both the name and its value keeps the reader on the next property.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // x is checked before y, so when both are absent only x is reported as missing.
        if (x == null) {
            throw Util.missingProperty("x", "x", reader);
        } else if (y != null) {
            return new TapLocation(x.doubleValue(), y.doubleValue());
        } else {
            throw Util.missingProperty("y", "y", reader);
        }
    }

    @Override // com.squareup.moshi.JsonAdapter
    public void toJson(JsonWriter writer, TapLocation location) throws IOException {
        // A null location throws NullPointerException; use nullSafe() on this adapter to permit
        // null.
        Objects.requireNonNull(location, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("x");
        this.doubleAdapter.toJson(writer, Double.valueOf(location.getX()));
        writer.name("y");
        this.doubleAdapter.toJson(writer, Double.valueOf(location.getY()));
        writer.endObject();
    }
}
