/*
 * Moshi adapter for OpenPublicationOptions, which has two optional properties, a Locator and a
 * ViewSettings, and either may be JSON null. fromJson records in a bit mask which names it saw.
 * With both seen it calls the plain constructor; otherwise it calls the reflective one that takes
 * the mask, which is looked up once and cached in constructorRef. Any failure inside fromJson,
 * reflective ones included, is rethrown unchanged.
 */
package io.jalbetix.androidsdk.navigator;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import kotlin.jvm.internal.Intrinsics;

import io.jalbetix.androidsdk.publication.Locator;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Objects;

import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

public final class OpenPublicationOptionsJsonAdapter extends JsonAdapter<OpenPublicationOptions> {

    /**
     * Volatile cache. Concurrent first calls may each perform the lookup, which only repeats work.
     */
    private volatile Constructor<OpenPublicationOptions> constructorRef;
    private final JsonReader.Options options = JsonReader.Options.of("locator", "viewSettings");
    private final JsonAdapter<Locator> nullableLocatorAdapter;
    private final JsonAdapter<ViewSettings> nullableViewSettingsAdapter;

    public OpenPublicationOptionsJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        EmptySet annotations = EmptySet.INSTANCE;
        this.nullableLocatorAdapter = moshi.adapter(Locator.class, annotations, "locator");
        this.nullableViewSettingsAdapter = moshi.adapter(ViewSettings.class, annotations, "viewSettings");
    }

    public String toString() {
        return "GeneratedJsonAdapter(OpenPublicationOptions)";
    }

    public OpenPublicationOptions fromJson(JsonReader reader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            Locator locator = null;
            ViewSettings viewSettings = null;
            // Bit mask of the properties not read yet
            int i = -1;
            while (reader.hasNext()) {
                int index = reader.selectName(this.options);
                if (index == -1) {
                    reader.skipName();
                    reader.skipValue();
                } else if (index == 0) {
                    locator = this.nullableLocatorAdapter.fromJson(reader);
                    // Clears bit 0 to mark locator as read: -1 & -2 = -2.
                    i &= -2;
                } else if (index == 1) {
                    viewSettings = this.nullableViewSettingsAdapter.fromJson(reader);
                    // Clears bit 1 to mark viewSettings as read. With both read, the mask is -4.
                    i &= -3;
                }
            }
            reader.endObject();
            // Presence counts, not value: a key holding JSON null still clears its bit and passes
            // null to the plain constructor.
            if (i == -4) {
                return new OpenPublicationOptions(locator, viewSettings);
            }
            // Missing properties take their defaults through the synthetic constructor
            Constructor<OpenPublicationOptions> constructor = this.constructorRef;
            if (constructor == null) {
                constructor = OpenPublicationOptions.class.getDeclaredConstructor(Locator.class, ViewSettings.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
                Intrinsics.checkNotNullExpressionValue(constructor, "OpenPublicationOptions::…his.constructorRef = it }");
            }
            // Example: an empty object leaves the mask at -1 with both low bits set. If only
            // locator is given the mask is -2 and bit 1 is still set for viewSettings. The final
            // null fills the marker parameter.
            Object newInstance = constructor.newInstance(locator, viewSettings, Integer.valueOf(i), null);
            Intrinsics.checkNotNullExpressionValue(newInstance, "localConstructor.newInst…torMarker */ null\n      )");
            return (OpenPublicationOptions) newInstance;
        } catch (Throwable e) {
            // Exceptions from getDeclaredConstructor or newInstance, such as
            // InvocationTargetException, reach the caller as they were thrown.
            throw rethrow(e);
        }
    }

    public void toJson(JsonWriter writer, OpenPublicationOptions openPublicationOptions) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(openPublicationOptions, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("locator");
        this.nullableLocatorAdapter.toJson(writer, openPublicationOptions.getLocator());
        writer.name("viewSettings");
        this.nullableViewSettingsAdapter.toJson(writer, openPublicationOptions.getViewSettings());
        writer.endObject();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
