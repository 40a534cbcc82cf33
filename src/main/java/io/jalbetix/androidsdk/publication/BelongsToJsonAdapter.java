/*
 * Reads and writes BelongsTo as a JSON object with the keys "series" and "collection", both
 * handled by one list-of-Contributor adapter fetched from Moshi at construction. Reading accepts
 * the keys in any order, skips unknown ones and leaves missing ones null. Writing always emits
 * both keys.
 */
package io.jalbetix.androidsdk.publication;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;

import kotlin.collections.EmptySet;

public final class BelongsToJsonAdapter extends JsonAdapter {

    public final JsonReader.Options options;
    public final JsonAdapter<List<Contributor>> contributorListAdapter;

    public BelongsToJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The position of each name here is the index selectName returns, and the branches in
        // fromJson rely on it: 0 for series, 1 for collection.
        options = JsonReader.Options.of("series", "collection");
        // One adapter serves both fields because they share a type.
        contributorListAdapter = moshi.adapter(
                Types.newParameterizedType(List.class, Contributor.class), EmptySet.INSTANCE, "series");
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GeneratedJsonAdapter");
        sb.append("(BelongsTo)");
        return sb.toString();
    }

    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        List<Contributor> series = null;
        List<Contributor> collection = null;

        while (reader.hasNext()) {
            int index = reader.selectName(options);
            if (index != -1) {
                if (index == 0) {
                    // A repeated key overwrites the value read earlier.
                    series = contributorListAdapter.fromJson(reader);
                } else if (index == 1) {
                    collection = contributorListAdapter.fromJson(reader);
                }
            } else {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        return new BelongsTo(series, collection);
    }

    @Override
    public void toJson(JsonWriter writer, Object o) throws IOException {
        BelongsTo value = (BelongsTo) o;
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Null is rejected rather than written; a caller that needs to write null must wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("series");
        contributorListAdapter.toJson(writer, value.series);
        writer.name("collection");
        contributorListAdapter.toJson(writer, value.collection);
        writer.endObject();
    }
}
