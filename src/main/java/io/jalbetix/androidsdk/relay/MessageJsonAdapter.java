/*
 * Reads and writes Message as a JSON object with the keys id, type, path, value and argumentList,
 * each handled by a Moshi adapter obtained at construction. type and path are required and must
 * not be JSON null; id, value and argumentList may be null or absent. While reading, each optional
 * key that appears clears its bit in an int mask. If all three appeared, the plain constructor is
 * called. Otherwise a reflective constructor that also takes the mask is looked up once, cached,
 * and invoked.
 */
package io.jalbetix.androidsdk.relay;

import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Objects;

public final class MessageJsonAdapter extends JsonAdapter {
    /**
     * Each name's index here is its case label in fromJson and, for the optional keys, its bit
     * number in the mask.
     */
    public final JsonReader.Options options = JsonReader.Options.of("id", "type", "path", "value", "argumentList");
    public final JsonAdapter<String> stringAdapter;
    public final JsonAdapter<MessageType> typeAdapter;
    public final JsonAdapter<List<String>> pathAdapter;
    public final JsonAdapter<WireValue> valueAdapter;
    public final JsonAdapter<List<WireValue>> argumentListAdapter;
    /**
     * Cached reflective constructor. It is volatile so a lookup made on one thread is seen by
     * others, and a race between threads only repeats the lookup.
     */
    public volatile Constructor<Message> constructorRef;

    public MessageJsonAdapter(Moshi moshi) {
        super();
        Class<String> stringType = String.class;
        EmptySet noAnnotations = EmptySet.INSTANCE;
        this.stringAdapter = moshi.adapter(stringType, noAnnotations, "id");
        this.typeAdapter = moshi.adapter(MessageType.class, noAnnotations, "type");
        this.pathAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class), noAnnotations, "path");
        this.valueAdapter = moshi.adapter(WireValue.class, noAnnotations, "value");
        this.argumentListAdapter = moshi.adapter(Types.newParameterizedType(List.class, WireValue.class), noAnnotations, "argumentList");
    }

    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        try {
            reader.beginObject();
            // Each cleared bit marks an optional property that was present in the JSON.
            int mask = -1;
            String id = null;
            MessageType type = null;
            List<String> path = null;
            WireValue value = null;
            List<WireValue> argumentList = null;

            while (reader.hasNext()) {
                int index = reader.selectName(this.options);
                switch (index) {
                    // Unknown key: after skipping, control falls through to the default break, so
                    // nothing else changes.
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                    default:
                        break;
                    case 0:
                        id = this.stringAdapter.fromJson(reader);
                        // Clears bit 0 (value 1). The bit records that the key appeared, even when
                        // its value is JSON null.
                        mask &= -2;
                        break;
                    case 1:
                        type = this.typeAdapter.fromJson(reader);
                        // Required properties have no bit in the mask. An explicit null is
                        // rejected here, and absence is caught after the loop.
                        if (type == null) {
                            throw Util.unexpectedNull("type", "type", reader);
                        }
                        break;
                    case 2:
                        path = this.pathAdapter.fromJson(reader);
                        if (path == null) {
                            throw Util.unexpectedNull("path", "path", reader);
                        }
                        break;
                    case 3:
                        value = this.valueAdapter.fromJson(reader);
                        // Clears bit 3 (value 8), matching option index 3.
                        mask &= -9;
                        break;
                    case 4:
                        argumentList = this.argumentListAdapter.fromJson(reader);
                        mask &= -17;
                }
            }

            reader.endObject();
            // With all three optional keys present, the mask is -1 & -2 & -9 & -17 = -26. With
            // only id present it is -2, which takes the defaults branch.
            if (mask == -26) {
                if (type == null) {
                    throw Util.missingProperty("type", "type", reader);
                } else if (path == null) {
                    throw Util.missingProperty("path", "path", reader);
                } else {
                    return new Message(id, type, path, value, argumentList);
                }
            } else {
                // Some optional properties are missing: use the defaults constructor with the mask.
                Constructor<Message> localConstructor = this.constructorRef;
                if (localConstructor == null) {
                    // The parameter list is the five properties, the int mask and the marker type,
                    // which is why the argument array below has seven slots.
                    localConstructor = Message.class.getDeclaredConstructor(String.class, MessageType.class, List.class, WireValue.class, List.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                    this.constructorRef = localConstructor;
                }

                Object[] args = new Object[7];
                args[0] = id;
                if (type == null) {
                    throw Util.missingProperty("type", "type", reader);
                } else {
                    args[1] = type;
                    if (path == null) {
                        throw Util.missingProperty("path", "path", reader);
                    } else {
                        args[2] = path;
                        args[3] = value;
                        args[4] = argumentList;
                        args[5] = mask;
                        args[6] = null;
                        Object instance = localConstructor.newInstance(args);
                        return (Message) instance;
                    }
                }
            }
        } catch (Throwable throwable) {
            // Rethrows without wrapping. IOException from the reader and reflection failures from
            // getDeclaredConstructor or newInstance reach the caller as thrown. An exception from
            // the Message constructor itself arrives wrapped in InvocationTargetException by
            // newInstance.
            throw rethrow(throwable);
        }
    }

    @Override
    public void toJson(JsonWriter writer, Object value_) throws IOException {
        Message message = (Message) value_;
        Objects.requireNonNull(message, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("id");
        String id = message.getId();
        this.stringAdapter.toJson(writer, id);
        writer.name("type");
        MessageType type = message.getType();
        this.typeAdapter.toJson(writer, type);
        writer.name("path");
        List<String> path = message.getPath();
        this.pathAdapter.toJson(writer, path);
        writer.name("value");
        WireValue value = message.getValue();
        this.valueAdapter.toJson(writer, value);
        writer.name("argumentList");
        List<WireValue> argumentList = message.getArgumentList();
        this.argumentListAdapter.toJson(writer, argumentList);
        writer.endObject();
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(Message)";
    }

    // Rethrows any throwable, including checked reflection exceptions, unchanged.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so no ClassCastException occurs. The RuntimeException
        // return type only lets callers write throw rethrow(...) to end the branch.
        throw (T) thrown;
    }
}
