/*
 * Converts between JSON objects and Location values for Moshi; all six keys are optional. The
 * constructor obtains four delegate adapters, each shared by fields of the same type. fromJson
 * records which keys appeared in a bitmask. If all six were present it calls Location's public
 * constructor; otherwise it calls the synthetic defaults constructor, found by reflection and
 * cached in constructorRef, and passes the mask so absent fields take their defaults. toJson
 * writes all six keys in a fixed order.
 */
package io.jalbetix.androidsdk.publication;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.List;

import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

public final class LocationJsonAdapter extends JsonAdapter {
    /**
     * selectName returns an index into this list, and the if-chain in fromJson tests those
     * indexes, so reordering the names breaks the mapping.
     */
    public final JsonReader.Options options;
    public final JsonAdapter<List<String>> nullableListOfStringAdapter;
    /**
     * Serves both progression and totalProgression; the int adapter likewise serves position and
     * relativePosition.
     */
    public final JsonAdapter<Float> nullableFloatAdapter;
    public final JsonAdapter<Integer> nullableIntAdapter;
    public final JsonAdapter<String> nullableStringAdapter;
    /**
     * Volatile cache of the reflective constructor, set on the first parse that has at least one
     * key absent.
     */
    public volatile Constructor<Location> constructorRef;

    public LocationJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of("fragments", "progression", "position", "totalProgression", "relativePosition", "partialCfi");
        EmptySet noAnnotations = EmptySet.INSTANCE;
        this.nullableListOfStringAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class), noAnnotations, "fragments");
        this.nullableFloatAdapter = moshi.adapter(Float.class, noAnnotations, "progression");
        this.nullableIntAdapter = moshi.adapter(Integer.class, noAnnotations, "position");
        this.nullableStringAdapter = moshi.adapter(String.class, noAnnotations, "partialCfi");
    }

    @Override // com.squareup.moshi.JsonAdapter
    public Object fromJson(JsonReader reader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            // Bit i matches the i-th option. It starts set and is cleared when that key is read,
            // so the bits still set mark parameters left to their defaults.
            int mask = -1;
            List<String> fragments = null;
            Float progression = null;
            Integer position = null;
            Float totalProgression = null;
            Integer relativePosition = null;
            String partialCfi = null;
            while (reader.hasNext()) {
                int index = reader.selectName(this.options);
                // Unknown keys are skipped, so extra fields never fail parsing.
                if (index == -1) {
                    reader.skipName();
                    reader.skipValue();
                } else if (index == 0) {
                    fragments = this.nullableListOfStringAdapter.fromJson(reader);
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // replaces the default with null.
                    mask &= -2;
                } else if (index == 1) {
                    progression = this.nullableFloatAdapter.fromJson(reader);
                    mask &= -3;
                } else if (index == 2) {
                    position = this.nullableIntAdapter.fromJson(reader);
                    mask &= -5;
                } else if (index == 3) {
                    totalProgression = this.nullableFloatAdapter.fromJson(reader);
                    mask &= -9;
                } else if (index == 4) {
                    relativePosition = this.nullableIntAdapter.fromJson(reader);
                    mask &= -17;
                } else if (index == 5) {
                    partialCfi = this.nullableStringAdapter.fromJson(reader);
                    mask &= -33;
                }
            }
            reader.endObject();
            // -64 is ~63, the value with bits 0 to 5 all cleared. Every key was present, so the
            // direct constructor is used without reflection.
            if (mask == -64) {
                return new Location(fragments, progression, position, totalProgression, relativePosition, partialCfi);
            }
            Constructor<Location> constructor = this.constructorRef;
            if (constructor == null) {
                // The signature lists the six field types, then an int mask and the
                // DefaultConstructorMarker type.
                Constructor<Location> declaredConstructor = Location.class.getDeclaredConstructor(List.class, Float.class, Integer.class, Float.class, Integer.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = declaredConstructor;
                Intrinsics.checkNotNullExpressionValue(declaredConstructor, "Location::class.java.get\u2026his.constructorRef = it }");
                constructor = declaredConstructor;
            }
            // No key is required, so even an empty object builds a Location: the mask stays -1 and
            // all six fields are defaulted.
            Object[] args = new Object[8];
            args[0] = fragments;
            args[1] = progression;
            args[2] = position;
            args[3] = totalProgression;
            args[4] = relativePosition;
            args[5] = partialCfi;
            // Example: an object with only progression gives mask = -1 & -3 = -3. Only bit 1 is
            // cleared, so the other five fields take their defaults.
            args[6] = Integer.valueOf(mask);
            args[7] = null;
            Location newInstance = constructor.newInstance(args);
            Intrinsics.checkNotNullExpressionValue(newInstance, "localConstructor.newInst\u2026torMarker */ null\n      )");
            return newInstance;
        } catch (Throwable thrown) {
            // Reflection exceptions pass through without wrapping, as do I/O and data errors from
            // the reader.
            throw sneakyThrow(thrown);
        }
    }

    @Override // com.squareup.moshi.JsonAdapter
    public void toJson(JsonWriter writer, Object value) throws IOException {
        Location location = (Location) value;
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (location != null) {
            writer.beginObject();
            // All six names are written in the options order, whatever the parsed input held.
            writer.name("fragments");
            this.nullableListOfStringAdapter.toJson(writer, location.getFragments());
            writer.name("progression");
            this.nullableFloatAdapter.toJson(writer, location.getProgression());
            writer.name("position");
            this.nullableIntAdapter.toJson(writer, location.getPosition());
            writer.name("totalProgression");
            this.nullableFloatAdapter.toJson(writer, location.getTotalProgression());
            writer.name("relativePosition");
            this.nullableIntAdapter.toJson(writer, location.getRelativePosition());
            writer.name("partialCfi");
            this.nullableStringAdapter.toJson(writer, location.getPartialCfi());
            writer.endObject();
            return;
        }
        // Null is refused rather than written as JSON null; wrap with nullSafe() for nullable use.
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    public String toString() {
        // The check on a literal always passes, so the label is fixed.
        Intrinsics.checkNotNullExpressionValue("GeneratedJsonAdapter(Location)", "StringBuilder(capacity).\u2026builderAction).toString()");
        return "GeneratedJsonAdapter(Location)";
    }

    // Rethrows checked reflection exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast is a no-op, so the original throwable propagates; the declared return
        // type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
