/*
 * Converts Rect to and from a JSON object of four double values keyed x, y, width and height,
 * using a single double adapter from the supplied Moshi instance. Parsing accepts the keys in any
 * order and ignores unrecognised ones, but all four must appear with non-null values before a Rect
 * is constructed. Writing emits them in the order x, y, width, height.
 */
package io.jalbetix.androidsdk.navigator;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Objects;

import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

public final class RectJsonAdapter extends JsonAdapter<Rect> {
    /**
     * Positions in this table (x=0, y=1, width=2, height=3) are the numbers fromJson branches on.
     */
    private final JsonReader.Options options;
    private final JsonAdapter<Double> doubleAdapter;

    public RectJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of("x", "y", "width", "height");
        this.doubleAdapter = moshi.adapter(Double.TYPE, EmptySet.INSTANCE, "x");
    }

    public String toString() {
        Intrinsics.checkNotNullExpressionValue("GeneratedJsonAdapter(Rect)", "StringBuilder(capacity).…builderAction).toString()");
        return "GeneratedJsonAdapter(Rect)";
    }

    /**
     * Example: {"height":40,"x":10,"y":20,"width":30.5} sets height from index 3, x from 0, y from
     * 1 and width from 2, giving Rect(10.0, 20.0, 30.5, 40.0); whole JSON numbers are read as
     * doubles.
     */
    @Override // com.squareup.moshi.JsonAdapter
    public Rect fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        Double x = null;
        Double y = null;
        Double width = null;
        Double height = null;
        while (reader.hasNext()) {
            // -1 means the name is not one of the four keys.
            int f0 = reader.selectName(this.options);
            if (f0 != -1) {
                if (f0 != 0) {
                    if (f0 != 1) {
                        if (f0 != 2) {
                            if (f0 != 3) {
                                continue;
                            } else {
                                height = this.doubleAdapter.fromJson(reader);
                                if (height == null) {
                                    throw Util.unexpectedNull("height", "height", reader);
                                }
                            }
                        } else {
                            width = this.doubleAdapter.fromJson(reader);
                            if (width == null) {
                                throw Util.unexpectedNull("width", "width", reader);
                            }
                        }
                    } else {
                        y = this.doubleAdapter.fromJson(reader);
                        if (y == null) {
                            throw Util.unexpectedNull("y", "y", reader);
                        }
                    }
                } else {
                    x = this.doubleAdapter.fromJson(reader);
                    if (x == null) {
                        throw Util.unexpectedNull("x", "x", reader);
                    }
                }
            } else {
                // Skipping the unknown name and then its value keeps the reader aligned on the
                // next property.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checks run x, y, width, height, and the first absent key is the one reported; a key
        // given as JSON null has already been rejected by unexpectedNull in the loop.
        if (x == null) {
            throw Util.missingProperty("x", "x", reader);
        } else if (y == null) {
            throw Util.missingProperty("y", "y", reader);
        } else if (width == null) {
            throw Util.missingProperty("width", "width", reader);
        } else if (height == null) {
            throw Util.missingProperty("height", "height", reader);
        }
        // Reached only when all four locals are non-null, so the unboxing cannot fail.
        return new Rect(x.doubleValue(), y.doubleValue(), width.doubleValue(), height.doubleValue());
    }

    @Override // com.squareup.moshi.JsonAdapter
    public void toJson(JsonWriter writer, Rect rect) throws IOException {
        // Null input throws NullPointerException; callers that may pass null need this adapter's
        // nullSafe() form.
        Objects.requireNonNull(rect, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("x");
        this.doubleAdapter.toJson(writer, Double.valueOf(rect.getX()));
        writer.name("y");
        this.doubleAdapter.toJson(writer, Double.valueOf(rect.getY()));
        writer.name("width");
        this.doubleAdapter.toJson(writer, Double.valueOf(rect.getWidth()));
        writer.name("height");
        this.doubleAdapter.toJson(writer, Double.valueOf(rect.getHeight()));
        writer.endObject();
    }
}
