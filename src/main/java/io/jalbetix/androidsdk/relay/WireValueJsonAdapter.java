/*
 * Reads and writes WireValue as a JSON object with the keys id, type, value and name. type is
 * required and must not be JSON null. id and name are optional and clear bits 0 and 3 of an int
 * mask when present. value is read with Moshi's adapter for Object, which yields maps, lists,
 * strings, numbers, booleans or null, and it never touches the mask. When both optional keys
 * appeared the plain constructor is used; otherwise a cached reflective constructor also receives
 * the mask.
 */
package io.jalbetix.androidsdk.relay;

import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Objects;

public final class WireValueJsonAdapter extends JsonAdapter {
  /**
   * Indexes 0 to 3 are the switch cases in fromJson and, for id and name, the mask bit numbers.
   */
  public final JsonReader.Options options = JsonReader.Options.of(
  new String[]{
    "id", "type", "value", "name"
  }
);
    public final JsonAdapter<String> stringAdapter;
    public final JsonAdapter<ValueType> typeAdapter;
    public final JsonAdapter<Object> valueAdapter;
    /**
     * Filled lazily and shared across threads. volatile makes a completed lookup visible to other
     * threads, and concurrent first calls just look it up twice.
     */
    public volatile Constructor<WireValue> constructorRef;

    public WireValueJsonAdapter(Moshi moshi) {
        super();
        Class<String> stringType = String.class;
        EmptySet noAnnotations = EmptySet.INSTANCE;
        this.stringAdapter = moshi.adapter(stringType, noAnnotations, "id");
        this.typeAdapter = moshi.adapter(ValueType.class, noAnnotations, "type");
        this.valueAdapter = moshi.adapter(Object.class, noAnnotations, "value");
    }

    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        try {
            reader.beginObject();
            // Each cleared bit marks an optional property that was present in the JSON.
            int mask = -1;
            String id = null;
            ValueType type = null;
            Object value = null;
            String name = null;

            while (reader.hasNext()) {
                int index = reader.selectName(this.options);
                switch (index) {
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                    default:
                        break;
                    case 0:
                        id = this.stringAdapter.fromJson(reader);
                        mask &= -2;
                        break;
                    case 1:
                        type = this.typeAdapter.fromJson(reader);
                        if (type == null) {
                            throw Util.unexpectedNull("type", "type", reader);
                        }
                        break;
                    case 2:
                        // No bit is cleared and no null check is made. value is passed on as read,
                        // null when absent or JSON null, and never decides which constructor runs.
                        value = this.valueAdapter.fromJson(reader);
                        break;
                    case 3:
                        name = this.stringAdapter.fromJson(reader);
                        // Clears bit 3 (value 8); as the last case it needs no break.
                        mask &= -9;
                }
            }

            reader.endObject();
            // With id and name both present, the mask is -1 & -2 & -9 = -10. With name alone it is
            // -9, which takes the defaults branch.
            if (mask == -10) {
                if (type == null) {
                    throw Util.missingProperty("type", "type", reader);
                } else {
                    return new WireValue(id, type, value, name);
                }
            } else {
                // Some optional properties are missing: use the defaults constructor with the mask.
                Constructor<WireValue> localConstructor = this.constructorRef;
                if (localConstructor == null) {
                    // Four properties plus the int mask and the marker type, matching the six-slot
                    // argument array.
                    localConstructor = WireValue.class.getDeclaredConstructor(String.class, ValueType.class, Object.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                    this.constructorRef = localConstructor;
                }

                Object[] args = new Object[6];
                args[0] = id;
                if (type == null) {
                    throw Util.missingProperty("type", "type", reader);
                } else {
                    args[1] = type;
                    args[2] = value;
                    args[3] = name;
                    args[4] = mask;
                    args[5] = null;
                    Object instance = localConstructor.newInstance(args);
                    return (WireValue) instance;
                }
            }
        } catch (Throwable throwable) {
            // Lets IOException and checked reflection exceptions out unchanged, through a method
            // that does not declare them.
            throw rethrow(throwable);
        }
    }

    @Override
    public void toJson(JsonWriter writer, Object value_) throws IOException {
        WireValue wireValue = (WireValue) value_;
        Objects.requireNonNull(wireValue, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("id");
        String id = wireValue.getId();
        this.stringAdapter.toJson(writer, id);
        writer.name("type");
        ValueType type = wireValue.getType();
        this.typeAdapter.toJson(writer, type);
        writer.name("value");
        Object value = wireValue.getValue();
        this.valueAdapter.toJson(writer, value);
        writer.name("name");
        String name = wireValue.getName();
        this.stringAdapter.toJson(writer, name);
        writer.endObject();
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(WireValue)";
    }

    // Rethrows any throwable, including checked reflection exceptions, unchanged.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so nothing is checked here; the generic throws clause only satisfies
        // the compiler.
        throw (T) thrown;
    }
}
