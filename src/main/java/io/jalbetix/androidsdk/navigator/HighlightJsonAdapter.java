package io.jalbetix.androidsdk.navigator;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import an.h_2;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import jk.c_2;

import om.v_2;

/**
 * Both properties are required and non-null.
 */
public final class HighlightJsonAdapter extends JsonAdapter<Highlight> {
    private final JsonReader.Options options = JsonReader.Options.of("id", "rects");
    private final JsonAdapter<List<Rect>> listOfRectAdapter;
    private final JsonAdapter<String> stringAdapter;

    public HighlightJsonAdapter(Moshi moshi) {
        h_2.e(moshi, "moshi");
        this.stringAdapter = moshi.adapter(String.class, v_2.a, "id");
        this.listOfRectAdapter = moshi.adapter(Types.e(List.class, Rect.class), v_2.a, "rects");
    }

    public String toString() {
        return "GeneratedJsonAdapter(Highlight)";
    }

    public Highlight fromJson(JsonReader reader) throws IOException {
        h_2.e(reader, "reader");
        reader.c();
        String str = null;
        List<Rect> list = null;
        while (reader.v()) {
            int index = reader.f0(this.options);
            if (index == -1) {
                reader.h0();
                reader.i0();
            } else if (index == 0) {
                str = this.stringAdapter.fromJson(reader);
                if (str == null) {
                    // An explicit JSON null fails at once, before the missing-field check is
                    // reached.
                    throw c_2.o("id", "id", reader);
                }
            } else if (index == 1 && (list = this.listOfRectAdapter.fromJson(reader)) == null) {
                throw c_2.o("rects", "rects", reader);
            }
        }
        reader.h();
        // Absence is reported after the whole object is consumed, id checked before rects.
        if (str == null) {
            throw c_2.h("id", "id", reader);
        } else if (list != null) {
            return new Highlight(str, list);
        } else {
            throw c_2.h("rects", "rects", reader);
        }
    }

    public void toJson(JsonWriter writer, Highlight highlight) throws IOException {
        h_2.e(writer, "writer");
        Objects.requireNonNull(highlight, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.c();
        writer.B("id");
        this.stringAdapter.toJson(writer, highlight.getId());
        writer.B("rects");
        this.listOfRectAdapter.toJson(writer, highlight.getRects());
        writer.s();
    }
}
