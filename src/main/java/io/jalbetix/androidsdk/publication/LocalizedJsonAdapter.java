/*
 * Converts between JSON objects of the form {"entries": {...}} and Localized values for Moshi.
 * fromJson requires the entries key to hold a non-null string-to-string map and ignores all other
 * keys. toJson writes back exactly that one key. Because the only field is required, no defaults
 * mask or reflective constructor is involved.
 */
package io.jalbetix.androidsdk.publication;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.Map;

import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

public final class LocalizedJsonAdapter extends JsonAdapter {
    public final JsonReader.Options options;
    public final JsonAdapter<Map<String, String>> mapOfStringStringAdapter;

    public LocalizedJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of("entries");
        this.mapOfStringStringAdapter = moshi.adapter(Types.newParameterizedType(Map.class, String.class, String.class), EmptySet.INSTANCE, "entries");
    }

    @Override // com.squareup.moshi.JsonAdapter
    public Object fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        Map<String, String> map = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            // Keys other than entries are skipped along with their values.
            if (index == -1) {
                reader.skipName();
                reader.skipValue();
            } else if (index == 0) {
                // If entries appears twice, the later map replaces the earlier one.
                map = this.mapOfStringStringAdapter.fromJson(reader);
                // An explicit null fails at once, naming the field and the reader's path.
                if (map == null) {
                    throw Util.unexpectedNull("entries", "entries", reader);
                }
            }
        }
        reader.endObject();
        if (map != null) {
            return new Localized(map);
        }
        // Reached when the object closed without any entries key, including for an empty object.
        throw Util.missingProperty("entries", "entries", reader);
    }

    @Override // com.squareup.moshi.JsonAdapter
    public void toJson(JsonWriter writer, Object value) throws IOException {
        Localized localized = (Localized) value;
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (localized != null) {
            writer.beginObject();
            writer.name("entries");
            this.mapOfStringStringAdapter.toJson(writer, localized.entries);
            writer.endObject();
            return;
        }
        // Null instances are refused instead of written as JSON null; wrapping this adapter with
        // nullSafe() is the way to allow them.
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    public String toString() {
        Intrinsics.checkNotNullExpressionValue("GeneratedJsonAdapter(Localized)", "StringBuilder(capacity).\u2026builderAction).toString()");
        return "GeneratedJsonAdapter(Localized)";
    }
}
