/*
 * Moshi adapter that converts between a JSON object and GestureParameters. Both properties are
 * nullable doubles handled by one shared adapter. fromJson records in a bit mask which names
 * appeared. When both appeared it calls the two-argument constructor; otherwise it calls a
 * reflective constructor that also takes the mask, and caches that constructor after the first
 * lookup. toJson always writes both names in a fixed order.
 */
package io.jalbetix.androidsdk.navigator;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Objects;

import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

public final class GestureParametersJsonAdapter extends JsonAdapter<GestureParameters> {

    /**
     * Filled lazily by the first object that lacks a property. Volatile makes the set reference
     * visible to other threads; a race only repeats the lookup.
     */
    private volatile Constructor<GestureParameters> constructorRef;
    private final JsonAdapter<Double> nullableDoubleAdapter;
    /**
     * The order here fixes the indexes that selectName returns: 0 for swipeVelocityThreshold and 1
     * for panPageTurnThreshold.
     */
    private final JsonReader.Options options = JsonReader.Options.of("swipeVelocityThreshold", "panPageTurnThreshold");

    public GestureParametersJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.nullableDoubleAdapter = moshi.adapter(Double.class, EmptySet.INSTANCE, "swipeVelocityThreshold");
    }

    public String toString() {
        return "GeneratedJsonAdapter(GestureParameters)";
    }

    public GestureParameters fromJson(JsonReader reader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            Double d = null;
            Double d2 = null;
            // Bit mask of the properties not read yet
            int i = -1;
            while (reader.hasNext()) {
                int index = reader.selectName(this.options);
                if (index == -1) {
                    reader.skipName();
                    reader.skipValue();
                } else if (index == 0) {
                    d = this.nullableDoubleAdapter.fromJson(reader);
                    // Clears bit 0. Since -1 is all ones, -1 & -2 = -2.
                    i &= -2;
                } else if (index == 1) {
                    d2 = this.nullableDoubleAdapter.fromJson(reader);
                    // Clears bit 1. After both keys the mask is -1 & -2 & -3 = -4.
                    i &= -3;
                }
            }
            reader.endObject();
            // The mask is -4 only when both names were present, even if their values were JSON
            // null, so presence rather than value picks the plain constructor.
            if (i == -4) {
                return new GestureParameters(d, d2);
            }
            // Missing properties take their defaults through the synthetic constructor
            Constructor<GestureParameters> constructor = this.constructorRef;
            if (constructor == null) {
                constructor = GestureParameters.class.getDeclaredConstructor(Double.class, Double.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
                Intrinsics.checkNotNullExpressionValue(constructor, "GestureParameters::class…his.constructorRef = it }");
            }
            // Example: if only swipeVelocityThreshold was given, the mask is -2 and bit 1 stays
            // set for panPageTurnThreshold. The trailing null fills the marker parameter of the
            // lookup above.
            GestureParameters newInstance = constructor.newInstance(new Object[]{d, d2, Integer.valueOf(i), null});
            Intrinsics.checkNotNullExpressionValue(newInstance, "localConstructor.newInst…torMarker */ null\n      )");
            return newInstance;
        } catch (Throwable e) {
            // Reflective failures such as NoSuchMethodException or InvocationTargetException reach
            // the caller as they were thrown, without being wrapped.
            throw rethrow(e);
        }
    }

    public void toJson(JsonWriter writer, GestureParameters gestureParameters) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(gestureParameters, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("swipeVelocityThreshold");
        this.nullableDoubleAdapter.toJson(writer, gestureParameters.getSwipeVelocityThreshold());
        writer.name("panPageTurnThreshold");
        this.nullableDoubleAdapter.toJson(writer, gestureParameters.getPanPageTurnThreshold());
        writer.endObject();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
