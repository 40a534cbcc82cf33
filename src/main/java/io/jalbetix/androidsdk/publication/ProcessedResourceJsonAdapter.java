/*
 * Reads and writes ProcessedResource as a JSON object with two keys, href and textLength. Both
 * must be present and non-null, or fromJson throws; any other key is skipped.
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

public final class ProcessedResourceJsonAdapter extends JsonAdapter<ProcessedResource> {

    public final JsonReader.Options options;

    public final JsonAdapter<String> stringAdapter;

    /**
     * Obtained for Integer.TYPE, the primitive int type, so Moshi returns its int adapter. Values
     * still pass through fromJson and toJson boxed as Integer.
     */
    public final JsonAdapter<Integer> intAdapter;

    public ProcessedResourceJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of("href", "textLength");
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "href");
        this.intAdapter = moshi.adapter(Integer.TYPE, EmptySet.INSTANCE, "textLength");
    }

    @Override
    public ProcessedResource fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String href = null;
        // Held as a boxed Integer so that null can mark the key as not yet seen, which a primitive
        // int could not express.
        Integer textLength = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            // Index 0 is href and index 1 is textLength, matching the Options order; -1 skips an
            // unknown key and its value.
            if (index != -1) {
                if (index != 0) {
                    if (index == 1) {
                        textLength = this.intAdapter.fromJson(reader);
                        if (textLength == null) {
                            throw Util.unexpectedNull("textLength", "textLength", reader);
                        }
                    }
                } else {
                    href = this.stringAdapter.fromJson(reader);
                    if (href == null) {
                        throw Util.unexpectedNull("href", "href", reader);
                    }
                }
            } else {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // Missing keys are checked only after the whole object is read, because the keys may come
        // in either order. For example, {"href": "a"} gets through the loop and then fails on the
        // textLength check below.
        if (href == null) {
            throw Util.missingProperty("href", "href", reader);
        }
        if (textLength == null) {
            throw Util.missingProperty("textLength", "textLength", reader);
        }
        // intValue cannot meet a null here, because both missing cases threw above.
        return new ProcessedResource(href, textLength.intValue());
    }

    @Override
    public void toJson(JsonWriter writer, ProcessedResource processedResource) throws IOException {
        ProcessedResource value = processedResource;
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("href");
        this.stringAdapter.toJson(writer, value.href);
        writer.name("textLength");
        // The primitive field is boxed to fit the Integer-typed adapter.
        this.intAdapter.toJson(writer, Integer.valueOf(value.textLength));
        writer.endObject();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(39);
        builder.append("GeneratedJsonAdapter(ProcessedResource)");
        Intrinsics.checkNotNullExpressionValue(builder.toString(), "StringBuilder(capacity).…builderAction).toString()");
        return builder.toString();
    }
}
