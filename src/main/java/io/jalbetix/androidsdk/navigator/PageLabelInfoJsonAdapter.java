package io.jalbetix.androidsdk.navigator;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import an.h_2;

import java.io.IOException;
import java.util.Objects;

import jk.c_2;

import om.v_2;

/**
 * All five properties are required; an explicit null or a missing key both fail.
 */
public final class PageLabelInfoJsonAdapter extends JsonAdapter<PageLabelInfo> {
    private final JsonReader.Options options = JsonReader.Options.of("type", "location", "label", "spineItemIndex", "position");
    private final JsonAdapter<PageLabelLocationType> pageLabelLocationTypeAdapter;
    private final JsonAdapter<Position> positionAdapter;
    private final JsonAdapter<String> stringAdapter;
    private final JsonAdapter<Integer> intAdapter;

    public PageLabelInfoJsonAdapter(Moshi moshi) {
        h_2.e(moshi, "moshi");
        v_2 annotations = v_2.a;
        this.pageLabelLocationTypeAdapter = moshi.adapter(PageLabelLocationType.class, annotations, "type");
        this.stringAdapter = moshi.adapter(String.class, annotations, "location");
        // Uses the primitive int adapter, so a JSON null for spineItemIndex yields null and fails
        // at once.
        this.intAdapter = moshi.adapter(Integer.TYPE, annotations, "spineItemIndex");
        this.positionAdapter = moshi.adapter(Position.class, annotations, "position");
    }

    public String toString() {
        return "GeneratedJsonAdapter(PageLabelInfo)";
    }

    public PageLabelInfo fromJson(JsonReader reader) throws IOException {
        h_2.e(reader, "reader");
        reader.c();
        String str = null;
        String str2 = null;
        Integer num = null;
        PageLabelLocationType pageLabelLocationType = null;
        Position position = null;
        while (reader.v()) {
            int index = reader.f0(this.options);
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                // Each branch assigns and null-checks in one step, so a null value
                                // fails before later keys are read.
                                if (index == 4 && (position = this.positionAdapter.fromJson(reader)) == null) {
                                    throw c_2.o("position", "position", reader);
                                }
                            } else if ((num = this.intAdapter.fromJson(reader)) == null) {
                                throw c_2.o("spineItemIndex", "spineItemIndex", reader);
                            }
                        } else if ((str2 = this.stringAdapter.fromJson(reader)) == null) {
                            throw c_2.o("label", "label", reader);
                        }
                    } else if ((str = this.stringAdapter.fromJson(reader)) == null) {
                        throw c_2.o("location", "location", reader);
                    }
                } else if ((pageLabelLocationType = this.pageLabelLocationTypeAdapter.fromJson(reader)) == null) {
                    throw c_2.o("type", "type", reader);
                }
            } else {
                reader.h0();
                reader.i0();
            }
        }
        reader.h();
        // Missing keys are reported in declaration order: type, location, label, spineItemIndex,
        // position.
        if (pageLabelLocationType == null) {
            throw c_2.h("type", "type", reader);
        } else if (str == null) {
            throw c_2.h("location", "location", reader);
        } else if (str2 == null) {
            throw c_2.h("label", "label", reader);
        } else if (num == null) {
            throw c_2.h("spineItemIndex", "spineItemIndex", reader);
        }
        // Unboxed only after the null check, so this cannot throw.
        int intValue = num.intValue();
        if (position == null) {
            throw c_2.h("position", "position", reader);
        }
        return new PageLabelInfo(pageLabelLocationType, str, str2, intValue, position);
    }

    public void toJson(JsonWriter writer, PageLabelInfo pageLabelInfo) throws IOException {
        h_2.e(writer, "writer");
        Objects.requireNonNull(pageLabelInfo, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.c();
        writer.B("type");
        this.pageLabelLocationTypeAdapter.toJson(writer, pageLabelInfo.getType());
        writer.B("location");
        this.stringAdapter.toJson(writer, pageLabelInfo.getLocation());
        writer.B("label");
        this.stringAdapter.toJson(writer, pageLabelInfo.getLabel());
        writer.B("spineItemIndex");
        // Boxed back because the adapter works on Integer.
        this.intAdapter.toJson(writer, Integer.valueOf(pageLabelInfo.getSpineItemIndex()));
        writer.B("position");
        this.positionAdapter.toJson(writer, pageLabelInfo.getPosition());
        writer.s();
    }
}
