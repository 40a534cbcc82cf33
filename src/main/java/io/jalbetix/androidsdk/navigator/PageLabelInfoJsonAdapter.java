/*
 * Moshi adapter for PageLabelInfo. All five properties are required: a PageLabelLocationType,
 * location and label strings, an int spine item index and a Position. fromJson accepts names in
 * any order, skips unknown ones, and fails as soon as a known one holds JSON null. After the
 * closing brace it fails on the first missing property in declaration order. toJson writes the
 * five properties in that same order.
 */
package io.jalbetix.androidsdk.navigator;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.Objects;

import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

public final class PageLabelInfoJsonAdapter extends JsonAdapter<PageLabelInfo> {
    /**
     * Each name's position here is the index selectName reports, from 0 for type through 4 for
     * position.
     */
    private final JsonReader.Options options = JsonReader.Options.of("type", "location", "label", "spineItemIndex", "position");
    private final JsonAdapter<PageLabelLocationType> pageLabelLocationTypeAdapter;
    private final JsonAdapter<Position> positionAdapter;
    private final JsonAdapter<String> stringAdapter;
    private final JsonAdapter<Integer> intAdapter;

    public PageLabelInfoJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        EmptySet annotations = EmptySet.INSTANCE;
        this.pageLabelLocationTypeAdapter = moshi.adapter(PageLabelLocationType.class, annotations, "type");
        // This one string adapter serves both location and label.
        this.stringAdapter = moshi.adapter(String.class, annotations, "location");
        // Requested for the primitive int type, but its results still arrive boxed, hence the
        // Integer local and the null check when reading.
        this.intAdapter = moshi.adapter(Integer.TYPE, annotations, "spineItemIndex");
        this.positionAdapter = moshi.adapter(Position.class, annotations, "position");
    }

    public String toString() {
        return "GeneratedJsonAdapter(PageLabelInfo)";
    }

    public PageLabelInfo fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String str = null;
        String str2 = null;
        Integer num = null;
        PageLabelLocationType pageLabelLocationType = null;
        Position position = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            // The nested checks route indexes 0 to 4. Each branch assigns inside its condition and
            // throws with the reader's path when the value is null. A repeated key keeps its last
            // value.
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                if (index == 4 && (position = this.positionAdapter.fromJson(reader)) == null) {
                                    throw Util.unexpectedNull("position", "position", reader);
                                }
                            } else if ((num = this.intAdapter.fromJson(reader)) == null) {
                                throw Util.unexpectedNull("spineItemIndex", "spineItemIndex", reader);
                            }
                        } else if ((str2 = this.stringAdapter.fromJson(reader)) == null) {
                            throw Util.unexpectedNull("label", "label", reader);
                        }
                    } else if ((str = this.stringAdapter.fromJson(reader)) == null) {
                        throw Util.unexpectedNull("location", "location", reader);
                    }
                } else if ((pageLabelLocationType = this.pageLabelLocationTypeAdapter.fromJson(reader)) == null) {
                    throw Util.unexpectedNull("type", "type", reader);
                }
            } else {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // Missing checks follow declaration order. For example, an object holding only label and
        // position fails naming type.
        if (pageLabelLocationType == null) {
            throw Util.missingProperty("type", "type", reader);
        } else if (str == null) {
            throw Util.missingProperty("location", "location", reader);
        } else if (str2 == null) {
            throw Util.missingProperty("label", "label", reader);
        } else if (num == null) {
            throw Util.missingProperty("spineItemIndex", "spineItemIndex", reader);
        }
        // num is non-null here because the chain above threw otherwise, so unboxing cannot raise a
        // NullPointerException.
        int intValue = num.intValue();
        if (position == null) {
            throw Util.missingProperty("position", "position", reader);
        }
        return new PageLabelInfo(pageLabelLocationType, str, str2, intValue, position);
    }

    public void toJson(JsonWriter writer, PageLabelInfo pageLabelInfo) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(pageLabelInfo, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("type");
        this.pageLabelLocationTypeAdapter.toJson(writer, pageLabelInfo.getType());
        writer.name("location");
        this.stringAdapter.toJson(writer, pageLabelInfo.getLocation());
        writer.name("label");
        this.stringAdapter.toJson(writer, pageLabelInfo.getLabel());
        writer.name("spineItemIndex");
        // The primitive getter result is boxed to fit the Integer adapter.
        this.intAdapter.toJson(writer, Integer.valueOf(pageLabelInfo.getSpineItemIndex()));
        writer.name("position");
        this.positionAdapter.toJson(writer, pageLabelInfo.getPosition());
        writer.endObject();
    }
}
