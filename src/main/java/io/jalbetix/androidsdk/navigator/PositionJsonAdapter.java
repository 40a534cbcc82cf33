/*
 * Reads and writes Position as a JSON object with integer keys y, height, x and width, sharing one
 * int adapter taken from the given Moshi instance. fromJson collects the keys in any order into
 * boxed locals that start as null, skips unknown keys, and builds a Position only once all four
 * are set; toJson emits the same four keys.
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

public final class PositionJsonAdapter extends JsonAdapter<Position> {
    /**
     * Index order here (y=0, height=1, x=2, width=3) is what the nested branches in fromJson
     * compare against.
     */
    private final JsonReader.Options options;
    private final JsonAdapter<Integer> intAdapter;

    public PositionJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of("y", "height", "x", "width");
        this.intAdapter = moshi.adapter(Integer.TYPE, EmptySet.INSTANCE, "y");
    }

    public String toString() {
        Intrinsics.checkNotNullExpressionValue("GeneratedJsonAdapter(Position)", "StringBuilder(capacity).…builderAction).toString()");
        return "GeneratedJsonAdapter(Position)";
    }

    /**
     * Example: {"x":1,"y":2,"width":3,"height":4,"z":9} fills x from index 2 and y from index 0,
     * skips z, and returns Position(2, 4, 1, 3) because the constructor takes y, height, x, width.
     * A key seen twice keeps its last value.
     */
    @Override // com.squareup.moshi.JsonAdapter
    public Position fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        Integer y = null;
        Integer height = null;
        Integer x = null;
        Integer width = null;
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for any other name.
            int f0 = reader.selectName(this.options);
            if (f0 != -1) {
                if (f0 != 0) {
                    if (f0 != 1) {
                        if (f0 != 2) {
                            if (f0 != 3) {
                                continue;
                            } else {
                                width = this.intAdapter.fromJson(reader);
                                if (width == null) {
                                    throw Util.unexpectedNull("width", "width", reader);
                                }
                            }
                        } else {
                            x = this.intAdapter.fromJson(reader);
                            if (x == null) {
                                throw Util.unexpectedNull("x", "x", reader);
                            }
                        }
                    } else {
                        height = this.intAdapter.fromJson(reader);
                        if (height == null) {
                            throw Util.unexpectedNull("height", "height", reader);
                        }
                    }
                } else {
                    y = this.intAdapter.fromJson(reader);
                    if (y == null) {
                        throw Util.unexpectedNull("y", "y", reader);
                    }
                }
            } else {
                // Both the name and its value must be consumed, or the next hasNext or selectName
                // call would land on the stray value.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // Absent keys are checked in the order y, height, x, width, so the exception names only
        // the first one missing; an explicit JSON null has already failed inside the loop.
        if (y == null) {
            throw Util.missingProperty("y", "y", reader);
        } else if (height == null) {
            throw Util.missingProperty("height", "height", reader);
        } else if (x == null) {
            throw Util.missingProperty("x", "x", reader);
        } else if (width != null) {
            return new Position(y.intValue(), height.intValue(), x.intValue(), width.intValue());
        } else {
            throw Util.missingProperty("width", "width", reader);
        }
    }

    @Override // com.squareup.moshi.JsonAdapter
    public void toJson(JsonWriter writer, Position position) throws IOException {
        // A null Position throws NullPointerException here; wrap this adapter with nullSafe() to
        // write null instead.
        Objects.requireNonNull(position, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("y");
        this.intAdapter.toJson(writer, Integer.valueOf(position.getY()));
        writer.name("height");
        this.intAdapter.toJson(writer, Integer.valueOf(position.getHeight()));
        writer.name("x");
        this.intAdapter.toJson(writer, Integer.valueOf(position.getX()));
        writer.name("width");
        this.intAdapter.toJson(writer, Integer.valueOf(position.getWidth()));
        writer.endObject();
    }
}
