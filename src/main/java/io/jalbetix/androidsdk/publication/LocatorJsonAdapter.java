/*
 * Converts between JSON objects and Locator values for Moshi. href is required and must be
 * non-null; the other six keys are optional. locations and text are each read as a single nested
 * object through the adapters Moshi supplies for Location and Text. fromJson tracks the optional
 * keys in a bitmask. It calls Locator's public constructor when all of them are present, and
 * otherwise a reflected, cached defaults constructor that receives the mask. toJson writes all
 * seven keys in a fixed order.
 */
package io.jalbetix.androidsdk.publication;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Constructor;

import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

public final class LocatorJsonAdapter extends JsonAdapter {
    /**
     * selectName returns indexes into this list, which the switch in fromJson matches case by
     * case.
     */
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;
    /**
     * Used for both type and title; nullableIntAdapter likewise covers resourceSize and
     * publicationSize.
     */
    public final JsonAdapter<String> nullableStringAdapter;
    /**
     * The JSON key is locations, but its value is one Location object, not a list.
     */
    public final JsonAdapter<Location> nullableLocationAdapter;
    public final JsonAdapter<Text> nullableTextAdapter;
    public final JsonAdapter<Integer> nullableIntAdapter;
    /**
     * Volatile cache of the defaults constructor, filled on the first parse that misses an
     * optional key.
     */
    public volatile Constructor<Locator> constructorRef;

    public LocatorJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of("href", "type", "title", "locations", "text", "resourceSize", "publicationSize");
        EmptySet noAnnotations = EmptySet.INSTANCE;
        this.stringAdapter = moshi.adapter(String.class, noAnnotations, "href");
        this.nullableStringAdapter = moshi.adapter(String.class, noAnnotations, "type");
        this.nullableLocationAdapter = moshi.adapter(Location.class, noAnnotations, "locations");
        this.nullableTextAdapter = moshi.adapter(Text.class, noAnnotations, "text");
        this.nullableIntAdapter = moshi.adapter(Integer.class, noAnnotations, "resourceSize");
    }

    @Override // com.squareup.moshi.JsonAdapter
    public Object fromJson(JsonReader reader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            // Bit 0 stands for href and is never cleared; bits 1 to 6 are cleared as type through
            // publicationSize are read.
            int mask = -1;
            String href = null;
            String type = null;
            String title = null;
            Location location = null;
            Text text = null;
            Integer resourceSize = null;
            Integer publicationSize = null;
            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    // Unknown keys are skipped along with their values.
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        href = this.stringAdapter.fromJson(reader);
                        // An explicit null href fails immediately; an absent href fails only after
                        // endObject.
                        if (href == null) {
                            throw Util.unexpectedNull("href", "href", reader);
                        }
                        break;
                    case 1:
                        type = this.nullableStringAdapter.fromJson(reader);
                        // The bit is cleared even for a JSON null, so an explicit null wins over
                        // the default.
                        mask &= -3;
                        break;
                    case 2:
                        title = this.nullableStringAdapter.fromJson(reader);
                        mask &= -5;
                        break;
                    case 3:
                        location = this.nullableLocationAdapter.fromJson(reader);
                        mask &= -9;
                        break;
                    case 4:
                        text = this.nullableTextAdapter.fromJson(reader);
                        mask &= -17;
                        break;
                    case 5:
                        resourceSize = this.nullableIntAdapter.fromJson(reader);
                        mask &= -33;
                        break;
                    case 6:
                        publicationSize = this.nullableIntAdapter.fromJson(reader);
                        mask &= -65;
                        break;
                    default:
                        break;
                }
            }
            reader.endObject();
            // -127 is ~126, meaning bits 1 to 6 are all cleared; only then is the direct
            // constructor used.
            if (mask == -127) {
                if (href != null) {
                    return new Locator(href, type, title, location, text, resourceSize, publicationSize);
                }
                throw Util.missingProperty("href", "href", reader);
            }
            Constructor<Locator> constructor = this.constructorRef;
            if (constructor == null) {
                // Matches the seven field types, followed by the int mask and
                // DefaultConstructorMarker.
                Constructor<Locator> declaredConstructor = Locator.class.getDeclaredConstructor(String.class, String.class, String.class, Location.class, Text.class, Integer.class, Integer.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = declaredConstructor;
                Intrinsics.checkNotNullExpressionValue(declaredConstructor, "Locator::class.java.getD\u2026his.constructorRef = it }");
                constructor = declaredConstructor;
            }
            Object[] args = new Object[9];
            // The constructor is looked up and cached before this check, even on the path that
            // throws for a missing href.
            if (href != null) {
                args[0] = href;
                args[1] = type;
                args[2] = title;
                args[3] = location;
                args[4] = text;
                args[5] = resourceSize;
                args[6] = publicationSize;
                // Example: {"href":"a","title":"t"} leaves mask = -1 & -5 = -5. title is set,
                // while type, locations, text and both sizes fall back to their defaults.
                args[7] = Integer.valueOf(mask);
                args[8] = null;
                Locator newInstance = constructor.newInstance(args);
                Intrinsics.checkNotNullExpressionValue(newInstance, "localConstructor.newInst\u2026torMarker */ null\n      )");
                return newInstance;
            }
            throw Util.missingProperty("href", "href", reader);
        } catch (Throwable thrown) {
            // Reflection exceptions propagate unwrapped, as do the reader's I/O and data errors.
            throw sneakyThrow(thrown);
        }
    }

    @Override // com.squareup.moshi.JsonAdapter
    public void toJson(JsonWriter writer, Object value) throws IOException {
        Locator locator = (Locator) value;
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (locator != null) {
            writer.beginObject();
            // Output key order follows the options list.
            writer.name("href");
            this.stringAdapter.toJson(writer, locator.getHref());
            writer.name("type");
            this.nullableStringAdapter.toJson(writer, locator.getType());
            writer.name("title");
            this.nullableStringAdapter.toJson(writer, locator.getTitle());
            writer.name("locations");
            this.nullableLocationAdapter.toJson(writer, locator.getLocations());
            writer.name("text");
            this.nullableTextAdapter.toJson(writer, locator.getText());
            writer.name("resourceSize");
            this.nullableIntAdapter.toJson(writer, locator.getResourceSize());
            writer.name("publicationSize");
            this.nullableIntAdapter.toJson(writer, locator.getPublicationSize());
            writer.endObject();
            return;
        }
        // Null locators are refused; nullSafe() is needed to write JSON null.
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    public String toString() {
        Intrinsics.checkNotNullExpressionValue("GeneratedJsonAdapter(Locator)", "StringBuilder(capacity).\u2026builderAction).toString()");
        return "GeneratedJsonAdapter(Locator)";
    }

    // Rethrows checked reflection exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the erased T is a no-op at run time, so the throwable leaves as it is; the
        // RuntimeException return type lets callers use throw sneakyThrow(...).
        throw (T) thrown;
    }
}
