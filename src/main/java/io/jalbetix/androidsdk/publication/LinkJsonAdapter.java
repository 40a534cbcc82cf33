/*
 * Converts between JSON objects and Link values for Moshi. The constructor asks Moshi for one
 * delegate adapter per field type, and fromJson and toJson route each of the twelve keys through
 * them. fromJson accepts keys in any order, requires href, and records which optional keys
 * appeared in a bitmask. When every optional key was present it calls Link's public constructor;
 * otherwise it calls the synthetic defaults constructor, found by reflection and cached in
 * constructorRef. toJson writes all twelve keys in a fixed order.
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

import localization.LocalizedString;

import kotlin.collections.EmptySet;

public final class LinkJsonAdapter extends JsonAdapter {
    /**
     * selectName returns the index of a name in this list, so the switch cases in fromJson depend
     * on this exact order; -1 means a name that is not listed.
     */
    public final JsonReader.Options options;
    /**
     * Used only for href, the one key that must be present and non-null; the name passed to
     * moshi.adapter only labels Moshi's lookup errors.
     */
    public final JsonAdapter<String> stringAdapter;
    /**
     * Shared by type and title, just as the int adapter serves height and width and the float
     * adapter serves bitrate and duration.
     */
    public final JsonAdapter<String> nullableStringAdapter;
    public final JsonAdapter<Boolean> nullableBooleanAdapter;
    public final JsonAdapter<List<String>> nullableListOfStringAdapter;
    public final JsonAdapter<Integer> nullableIntAdapter;
    public final JsonAdapter<Float> nullableFloatAdapter;
    public final JsonAdapter<List<LocalizedString>> nullableListOfLocalizedValueAdapter;
    /**
     * Reads and writes the nested alternate and children lists through whatever adapter Moshi
     * supplies for Link.
     */
    public final JsonAdapter<List<Link>> nullableListOfLinkAdapter;
    /**
     * Filled on the first parse that lacks an optional key. It is volatile so other threads see
     * the stored constructor; concurrent first calls may each look it up, and either result is
     * kept.
     */
    public volatile Constructor<Link> constructorRef;

    public LinkJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of("href", "type", "templated", "title", "rel", "height", "width", "bitrate", "duration", "language", "alternate", "children");
        // An empty annotation set asks Moshi for the plain, unqualified adapter of each type.
        EmptySet noAnnotations = EmptySet.INSTANCE;
        this.stringAdapter = moshi.adapter(String.class, noAnnotations, "href");
        this.nullableStringAdapter = moshi.adapter(String.class, noAnnotations, "type");
        this.nullableBooleanAdapter = moshi.adapter(Boolean.class, noAnnotations, "templated");
        this.nullableListOfStringAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class), noAnnotations, "rel");
        this.nullableIntAdapter = moshi.adapter(Integer.class, noAnnotations, "height");
        this.nullableFloatAdapter = moshi.adapter(Float.class, noAnnotations, "bitrate");
        this.nullableListOfLocalizedValueAdapter = moshi.adapter(Types.newParameterizedType(List.class, LocalizedString.class), noAnnotations, "language");
        this.nullableListOfLinkAdapter = moshi.adapter(Types.newParameterizedType(List.class, Link.class), noAnnotations, "alternate");
    }

    @Override // com.squareup.moshi.JsonAdapter
    public Object fromJson(JsonReader reader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            // Bit i stands for constructor parameter i and starts set. Each optional key that is
            // read clears its bit, and the bits still set tell the defaults constructor which
            // parameters take their declared defaults. Bit 0 (href) is never cleared.
            int mask = -1;
            String href = null;
            String type = null;
            Boolean templated = null;
            String title = null;
            List<String> rel = null;
            Integer height = null;
            Integer width = null;
            Float bitrate = null;
            Float duration = null;
            List<LocalizedString> language = null;
            List<Link> alternate = null;
            List<Link> children = null;
            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    // Unknown keys are skipped together with their values, so extra fields never
                    // fail parsing.
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        // A repeated key overwrites the earlier value, so the last occurrence
                        // wins.
                        href = this.stringAdapter.fromJson(reader);
                        // An explicit null for href fails here, while a missing href fails only
                        // after the object is closed.
                        if (href == null) {
                            throw Util.unexpectedNull("href", "href", reader);
                        }
                        break;
                    case 1:
                        type = this.nullableStringAdapter.fromJson(reader);
                        // The bit is cleared even when the value is null, so an explicit null is
                        // passed through instead of the default.
                        mask &= -3;
                        break;
                    case 2:
                        templated = this.nullableBooleanAdapter.fromJson(reader);
                        mask &= -5;
                        break;
                    case 3:
                        title = this.nullableStringAdapter.fromJson(reader);
                        mask &= -9;
                        break;
                    case 4:
                        rel = this.nullableListOfStringAdapter.fromJson(reader);
                        mask &= -17;
                        break;
                    case 5:
                        height = this.nullableIntAdapter.fromJson(reader);
                        mask &= -33;
                        break;
                    case 6:
                        width = this.nullableIntAdapter.fromJson(reader);
                        mask &= -65;
                        break;
                    case 7:
                        bitrate = this.nullableFloatAdapter.fromJson(reader);
                        mask &= -129;
                        break;
                    case 8:
                        duration = this.nullableFloatAdapter.fromJson(reader);
                        mask &= -257;
                        break;
                    case 9:
                        language = this.nullableListOfLocalizedValueAdapter.fromJson(reader);
                        mask &= -513;
                        break;
                    case 10:
                        alternate = this.nullableListOfLinkAdapter.fromJson(reader);
                        mask &= -1025;
                        break;
                    case 11:
                        children = this.nullableListOfLinkAdapter.fromJson(reader);
                        mask &= -2049;
                        break;
                    default:
                        break;
                }
            }
            reader.endObject();
            // -4095 is ~4094, the value left when bits 1 to 11 are all cleared. Every optional key
            // was present, so no default is needed and reflection is skipped.
            if (mask == -4095) {
                if (href != null) {
                    return new Link(href, type, templated, title, rel, height, width, bitrate, duration, language, alternate, children);
                }
                throw Util.missingProperty("href", "href", reader);
            }
            Constructor<Link> constructor = this.constructorRef;
            if (constructor == null) {
                // The synthetic signature is the twelve field parameters followed by an int mask
                // and a DefaultConstructorMarker.
                constructor = Link.class.getDeclaredConstructor(String.class, String.class, Boolean.class, String.class, List.class, Integer.class, Integer.class, Float.class, Float.class, List.class, List.class, List.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
                Intrinsics.checkNotNullExpressionValue(constructor, "Link::class.java.getDecl\u2026his.constructorRef = it }");
            }
            Object[] args = new Object[14];
            // By this point the constructor has already been resolved and cached, even when href
            // is missing and the method goes on to throw.
            if (href != null) {
                args[0] = href;
                args[1] = type;
                args[2] = templated;
                args[3] = title;
                args[4] = rel;
                args[5] = height;
                args[6] = width;
                args[7] = bitrate;
                args[8] = duration;
                args[9] = language;
                args[10] = alternate;
                args[11] = children;
                // Example: an object with only href and type leaves mask = -1 & -3 = -3, so bits 2
                // to 11 stay set and templated through children take their defaults.
                args[12] = Integer.valueOf(mask);
                // The marker slot is always null; it only selects the synthetic signature.
                args[13] = null;
                Link newInstance = constructor.newInstance(args);
                Intrinsics.checkNotNullExpressionValue(newInstance, "localConstructor.newInst\u2026torMarker */ null\n      )");
                return newInstance;
            }
            throw Util.missingProperty("href", "href", reader);
        } catch (Throwable thrown) {
            // Reflection failures such as NoSuchMethodException or InvocationTargetException leave
            // unwrapped, as do IOException and Moshi's data exceptions.
            throw sneakyThrow(thrown);
        }
    }

    @Override // com.squareup.moshi.JsonAdapter
    public void toJson(JsonWriter writer, Object value) throws IOException {
        // A value that is not a Link fails this cast with ClassCastException.
        Link link = (Link) value;
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (link != null) {
            // Keys are written in the same order as the options list, no matter which ones were
            // present when parsed.
            writer.beginObject();
            writer.name("href");
            this.stringAdapter.toJson(writer, link.getHref());
            writer.name("type");
            this.nullableStringAdapter.toJson(writer, link.getType());
            writer.name("templated");
            this.nullableBooleanAdapter.toJson(writer, link.getTemplated());
            writer.name("title");
            this.nullableStringAdapter.toJson(writer, link.getTitle());
            writer.name("rel");
            this.nullableListOfStringAdapter.toJson(writer, link.getRel());
            writer.name("height");
            this.nullableIntAdapter.toJson(writer, link.getHeight());
            writer.name("width");
            this.nullableIntAdapter.toJson(writer, link.getWidth());
            writer.name("bitrate");
            this.nullableFloatAdapter.toJson(writer, link.getBitrate());
            writer.name("duration");
            this.nullableFloatAdapter.toJson(writer, link.getDuration());
            writer.name("language");
            this.nullableListOfLocalizedValueAdapter.toJson(writer, link.getLanguage());
            writer.name("alternate");
            this.nullableListOfLinkAdapter.toJson(writer, link.getAlternate());
            writer.name("children");
            this.nullableListOfLinkAdapter.toJson(writer, link.getChildren());
            writer.endObject();
            return;
        }
        // Null instances are refused rather than written as JSON null; the message points to
        // nullSafe() for callers that need nulls.
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    public String toString() {
        // The check on a string literal always passes, so this simply returns the fixed label.
        Intrinsics.checkNotNullExpressionValue("GeneratedJsonAdapter(Link)", "StringBuilder(capacity).\u2026builderAction).toString()");
        return "GeneratedJsonAdapter(Link)";
    }

    // Rethrows checked reflection exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast does nothing at run time and the throwable propagates
        // unchanged. The RuntimeException return type lets callers write throw sneakyThrow(...),
        // so the compiler sees that branch end.
        throw (T) thrown;
    }
}
