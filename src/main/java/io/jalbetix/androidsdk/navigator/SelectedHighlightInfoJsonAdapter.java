/*
 * Maps SelectedHighlightInfo to and from a JSON object holding a touchPoint rectangle and a
 * highlights list. Each value is delegated to the adapter the supplied Moshi instance provides for
 * Rect or for List<Highlight>. fromJson needs both keys present and non-null; toJson writes
 * touchPoint first, then highlights.
 */
package io.jalbetix.androidsdk.navigator;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

public final class SelectedHighlightInfoJsonAdapter extends JsonAdapter<SelectedHighlightInfo> {
    private final JsonReader.Options options;
    private final JsonAdapter<Rect> rectAdapter;
    private final JsonAdapter<List<Highlight>> listOfHighlightAdapter;

    public SelectedHighlightInfoJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of("touchPoint", "highlights");
        this.rectAdapter = moshi.adapter(Rect.class, EmptySet.INSTANCE, "touchPoint");
        // Types.newParameterizedType keeps the Highlight element type, so Moshi resolves an
        // adapter for List<Highlight> rather than for a raw List.
        this.listOfHighlightAdapter = moshi.adapter(Types.newParameterizedType(List.class, Highlight.class), EmptySet.INSTANCE, "highlights");
    }

    public String toString() {
        Intrinsics.checkNotNullExpressionValue("GeneratedJsonAdapter(SelectedHighlightInfo)", "StringBuilder(capacity).…builderAction).toString()");
        return "GeneratedJsonAdapter(SelectedHighlightInfo)";
    }

    /**
     * Unknown keys are skipped, and a repeated key keeps its last value. For example,
     * {"highlights":[],"touchPoint":{...}} with a Rect object under touchPoint yields an info with
     * an empty list, since an empty array is non-null.
     */
    public SelectedHighlightInfo fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        Rect rect = null;
        List<Highlight> list = null;
        while (reader.hasNext()) {
            int f0 = reader.selectName(this.options);
            if (f0 != -1) {
                if (f0 != 0) {
                    // Index 1 is highlights; the assignment inside the condition stores the list
                    // and rejects a JSON null in one step.
                    if (f0 == 1 && (list = this.listOfHighlightAdapter.fromJson(reader)) == null) {
                        throw Util.unexpectedNull("highlights", "highlights", reader);
                    }
                } else {
                    rect = this.rectAdapter.fromJson(reader);
                    if (rect == null) {
                        throw Util.unexpectedNull("touchPoint", "touchPoint", reader);
                    }
                }
            } else {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // touchPoint is checked before highlights, so when both are absent only touchPoint is
        // reported.
        if (rect == null) {
            throw Util.missingProperty("touchPoint", "touchPoint", reader);
        } else if (list != null) {
            return new SelectedHighlightInfo(rect, list);
        } else {
            throw Util.missingProperty("highlights", "highlights", reader);
        }
    }

    public void toJson(JsonWriter writer, SelectedHighlightInfo info) throws IOException {
        // A null info fails here with NullPointerException; nullSafe() is the way to allow null
        // output.
        Objects.requireNonNull(info, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("touchPoint");
        this.rectAdapter.toJson(writer, info.getTouchPoint());
        writer.name("highlights");
        this.listOfHighlightAdapter.toJson(writer, info.getHighlights());
        writer.endObject();
    }
}
