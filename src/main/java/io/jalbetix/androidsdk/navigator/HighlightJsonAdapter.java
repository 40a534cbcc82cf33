/*
 * Moshi adapter that maps a JSON object with an id string and a list of Rect to Highlight and
 * back. fromJson requires both names with non-null values, skips any other key, and builds the
 * object only after the closing brace. toJson writes id, then rects.
 */
package io.jalbetix.androidsdk.navigator;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

public final class HighlightJsonAdapter extends JsonAdapter<Highlight> {
    /**
     * selectName returns 0 for id, 1 for rects and -1 for any other name.
     */
    private final JsonReader.Options options = JsonReader.Options.of("id", "rects");
    private final JsonAdapter<List<Rect>> listOfRectAdapter;
    private final JsonAdapter<String> stringAdapter;

    public HighlightJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "id");
        // The adapter is requested for the parameterized type List<Rect>, so Moshi handles each
        // element with its Rect adapter.
        this.listOfRectAdapter = moshi.adapter(Types.newParameterizedType(List.class, Rect.class), EmptySet.INSTANCE, "rects");
    }

    public String toString() {
        return "GeneratedJsonAdapter(Highlight)";
    }

    public Highlight fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String str = null;
        List<Rect> list = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            if (index == -1) {
                reader.skipName();
                reader.skipValue();
            } else if (index == 0) {
                str = this.stringAdapter.fromJson(reader);
                // An explicit JSON null fails here with the reader's path, instead of being
                // reported later as a missing property.
                if (str == null) {
                    throw Util.unexpectedNull("id", "id", reader);
                }
            } else if (index == 1 && (list = this.listOfRectAdapter.fromJson(reader)) == null) {
                throw Util.unexpectedNull("rects", "rects", reader);
            }
        }
        reader.endObject();
        // These checks run after endObject in id-then-rects order, so when both are absent the
        // error names id.
        if (str == null) {
            throw Util.missingProperty("id", "id", reader);
        } else if (list != null) {
            return new Highlight(str, list);
        } else {
            throw Util.missingProperty("rects", "rects", reader);
        }
    }

    public void toJson(JsonWriter writer, Highlight highlight) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(highlight, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("id");
        this.stringAdapter.toJson(writer, highlight.getId());
        writer.name("rects");
        this.listOfRectAdapter.toJson(writer, highlight.getRects());
        writer.endObject();
    }
}
