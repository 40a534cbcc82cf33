package io.jalbetix.androidsdk.publication;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Objects;

import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;

/**
 * Moshi adapter for Text, the text around a location: before, highlight and after, each optional.
 */
public final class TextJsonAdapter extends JsonAdapter<Text> {
    private final JsonReader.Options options = JsonReader.Options.of("before", "after", "highlight");
    private final JsonAdapter<String> nullableStringAdapter;

    public TextJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.nullableStringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "before");
    }

    @Override
    public Text fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        String before = null;
        String after = null;
        String highlight = null;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(options)) {
                case 0:
                    before = nullableStringAdapter.fromJson(reader);
                    break;
                case 1:
                    after = nullableStringAdapter.fromJson(reader);
                    break;
                case 2:
                    highlight = nullableStringAdapter.fromJson(reader);
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        return new Text(before, after, highlight);
    }

    @Override
    public void toJson(JsonWriter writer, Text value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("before");
        nullableStringAdapter.toJson(writer, value.getBefore());
        writer.name("after");
        nullableStringAdapter.toJson(writer, value.getAfter());
        writer.name("highlight");
        nullableStringAdapter.toJson(writer, value.getHighlight());
        writer.endObject();
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(Text)";
    }
}
