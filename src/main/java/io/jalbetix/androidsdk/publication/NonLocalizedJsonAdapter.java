/*
 * Reads and writes NonLocalized as a one-key JSON object of the form {"value": "text"}, using
 * Moshi's String adapter for the value. The key is required and must not be null. That requirement
 * matches NonLocalized.hashCode, which needs a non-null value.
 */
package io.jalbetix.androidsdk.publication;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Objects;

import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

public final class NonLocalizedJsonAdapter extends JsonAdapter<NonLocalized> {
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;

    public NonLocalizedJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of("value");
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "value");
    }

    /**
     * Unknown keys are skipped together with their values. {"value": null} fails at once with
     * unexpectedNull, and an object without the key, e.g. {}, fails after endObject with
     * missingProperty. A repeated key keeps its last value.
     */
    @Override
    public NonLocalized fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String value = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            if (index != -1) {
                if (index == 0) {
                    value = this.stringAdapter.fromJson(reader);
                    if (value == null) {
                        throw Util.unexpectedNull("value__", "value", reader);
                    }
                }
            } else {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        if (value != null) {
            return new NonLocalized(value);
        }
        throw Util.missingProperty("value__", "value", reader);
    }

    /**
     * Always writes exactly one key, {"value": ...}; a null NonLocalized is refused before
     * anything is written.
     */
    @Override
    public void toJson(JsonWriter writer, NonLocalized nonLocalized) throws IOException {
        NonLocalized value = nonLocalized;
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("value");
        this.stringAdapter.toJson(writer, value.value);
        writer.endObject();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(34);
        builder.append("GeneratedJsonAdapter(NonLocalized)");
        Intrinsics.checkNotNullExpressionValue(builder.toString(), "StringBuilder(capacity).…builderAction).toString()");
        return builder.toString();
    }
}
