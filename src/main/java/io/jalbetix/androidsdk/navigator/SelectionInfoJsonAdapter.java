/*
 * Converts SelectionInfo to and from a JSON object with five required keys: content, rects, start,
 * end and highlights. The constructor obtains each value's adapter once from the supplied Moshi
 * instance, and start and end share one Locator adapter. fromJson gathers the keys in any order,
 * skips unknown ones and constructs a SelectionInfo only when all five are non-null. toJson writes
 * the five keys in the same order as the options table.
 */
package io.jalbetix.androidsdk.navigator;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import io.jalbetix.androidsdk.publication.Locator;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

public final class SelectionInfoJsonAdapter extends JsonAdapter<SelectionInfo> {
    /**
     * Indices content=0, rects=1, start=2, end=3 and highlights=4 drive the branches in fromJson.
     */
    private final JsonReader.Options options;
    private final JsonAdapter<String> stringAdapter;
    private final JsonAdapter<List<Rect>> listOfRectAdapter;
    /**
     * Used for both start and end, since both hold a Locator.
     */
    private final JsonAdapter<Locator> locatorAdapter;
    private final JsonAdapter<List<String>> listOfStringAdapter;

    public SelectionInfoJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of("content", "rects", "start", "end", "highlights");
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "content");
        // The parameterized List types keep their element types, so Moshi supplies adapters for
        // List<Rect> and List<String> instead of for raw lists.
        this.listOfRectAdapter = moshi.adapter(Types.newParameterizedType(List.class, Rect.class), EmptySet.INSTANCE, "rects");
        this.locatorAdapter = moshi.adapter(Locator.class, EmptySet.INSTANCE, "start");
        this.listOfStringAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class), EmptySet.INSTANCE, "highlights");
    }

    public String toString() {
        Intrinsics.checkNotNullExpressionValue("GeneratedJsonAdapter(SelectionInfo)", "StringBuilder(capacity).…builderAction).toString()");
        return "GeneratedJsonAdapter(SelectionInfo)";
    }

    /**
     * Example: {"start":{...},"content":"abc","end":{...},"rects":[],"highlights":[],"extra":1}
     * reads start at index 2, content at 0, end at 3, rects at 1 and highlights at 4, skips extra,
     * and returns a SelectionInfo with content "abc" and empty lists. A repeated key keeps its
     * last value.
     */
    @Override // com.squareup.moshi.JsonAdapter
    public SelectionInfo fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String str = null;
        List<Rect> list = null;
        Locator locator = null;
        Locator locator2 = null;
        List<String> list2 = null;
        while (reader.hasNext()) {
            int f0 = reader.selectName(this.options);
            if (f0 != -1) {
                if (f0 != 0) {
                    if (f0 != 1) {
                        if (f0 != 2) {
                            if (f0 != 3) {
                                // Index 4 is highlights; the assignment inside the condition both
                                // stores the list and rejects a JSON null.
                                if (f0 == 4 && (list2 = this.listOfStringAdapter.fromJson(reader)) == null) {
                                    throw Util.unexpectedNull("highlights", "highlights", reader);
                                }
                            } else {
                                locator2 = this.locatorAdapter.fromJson(reader);
                                if (locator2 == null) {
                                    throw Util.unexpectedNull("end", "end", reader);
                                }
                            }
                        } else {
                            locator = this.locatorAdapter.fromJson(reader);
                            if (locator == null) {
                                throw Util.unexpectedNull("start", "start", reader);
                            }
                        }
                    } else {
                        list = this.listOfRectAdapter.fromJson(reader);
                        if (list == null) {
                            throw Util.unexpectedNull("rects", "rects", reader);
                        }
                    }
                } else {
                    str = this.stringAdapter.fromJson(reader);
                    if (str == null) {
                        throw Util.unexpectedNull("content", "content", reader);
                    }
                }
            } else {
                // Name and value are both skipped so the reader continues at the next key.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // Absence is checked in the order content, rects, start, end, highlights, and only the
        // first missing key is reported; JSON nulls have already been rejected in the loop.
        if (str == null) {
            throw Util.missingProperty("content", "content", reader);
        } else if (list == null) {
            throw Util.missingProperty("rects", "rects", reader);
        } else if (locator == null) {
            throw Util.missingProperty("start", "start", reader);
        } else if (locator2 == null) {
            throw Util.missingProperty("end", "end", reader);
        } else if (list2 != null) {
            return new SelectionInfo(str, list, locator, locator2, list2);
        } else {
            throw Util.missingProperty("highlights", "highlights", reader);
        }
    }

    @Override // com.squareup.moshi.JsonAdapter
    public void toJson(JsonWriter writer, SelectionInfo info) throws IOException {
        // A null SelectionInfo throws NullPointerException; wrap this adapter with nullSafe() to
        // write null.
        Objects.requireNonNull(info, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("content");
        this.stringAdapter.toJson(writer, info.getContent());
        writer.name("rects");
        this.listOfRectAdapter.toJson(writer, info.getRects());
        writer.name("start");
        this.locatorAdapter.toJson(writer, info.getStart());
        writer.name("end");
        this.locatorAdapter.toJson(writer, info.getEnd());
        writer.name("highlights");
        this.listOfStringAdapter.toJson(writer, info.getHighlights());
        writer.endObject();
    }
}
