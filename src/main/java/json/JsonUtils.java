package json;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

/**
 * Null-tolerant reads from Gson trees. A key is looked up as given and, when absent and it holds
 * dots, as a path ("Opinions.Items"). A null parent, a missing key, JSON null or a value of the
 * wrong kind all give the default (null, 0 or false unless one is passed).
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    // ---- lookup ----

    public static JsonElement getElement(JsonElement parent, String key) {
        if (parent == null || key == null || !parent.isJsonObject()) {
            return null;
        }
        JsonObject object = parent.getAsJsonObject();
        JsonElement value = object.get(key);
        if (value == null && key.indexOf('.') > 0) {
            JsonElement current = object;
            for (String part : key.split("\\.")) {
                if (current == null || !current.isJsonObject()) {
                    return null;
                }
                current = current.getAsJsonObject().get(part);
            }
            value = current;
        }
        return value == null || value.isJsonNull() ? null : value;
    }

    public static JsonElement getJsonElement(JsonElement parent, String key) {
        return getElement(parent, key);
    }

    /** The value under the first of the keys that is present. */
    public static JsonElement findElement(JsonElement parent, String... keys) {
        for (String key : keys) {
            JsonElement value = getElement(parent, key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public static JsonElement getMember(JsonElement parent, String... keys) {
        return findElement(parent, keys);
    }

    public static JsonObject getObject(JsonElement parent, String... keys) {
        for (String key : keys) {
            JsonElement value = getElement(parent, key);
            if (value != null && value.isJsonObject()) {
                return value.getAsJsonObject();
            }
        }
        return null;
    }

    public static JsonObject findObject(JsonElement parent, String... keys) {
        return getObject(parent, keys);
    }

    public static JsonObject getJsonObject(JsonElement parent, String key) {
        return getObject(parent, key);
    }

    public static JsonArray getArray(JsonElement parent, String key) {
        JsonElement value = getElement(parent, key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : null;
    }

    public static JsonArray getJsonArray(JsonElement parent, String key) {
        return getArray(parent, key);
    }

    private static JsonPrimitive primitive(JsonElement parent, String key) {
        JsonElement value = getElement(parent, key);
        return value != null && value.isJsonPrimitive() ? value.getAsJsonPrimitive() : null;
    }

    // ---- strings ----

    public static String getString(JsonElement parent, String key) {
        return getString(parent, key, null);
    }

    public static String getString(JsonElement parent, String key, String defaultValue) {
        JsonPrimitive value = primitive(parent, key);
        return value != null ? value.getAsString() : defaultValue;
    }

    public static String getStringOrDefault(JsonElement parent, String key, String defaultValue) {
        return getString(parent, key, defaultValue);
    }

    public static String getStringOrNull(JsonElement parent, String key) {
        return getString(parent, key, null);
    }

    public static String optString(JsonElement parent, String key, String defaultValue) {
        return getString(parent, key, defaultValue);
    }

    public static String getStringValue(JsonElement parent, String key) {
        return getString(parent, key, null);
    }

    /** The string under the first of the keys that is present, else the default. */
    public static String getStringFromKeys(JsonElement parent, String defaultValue, String... keys) {
        for (String key : keys) {
            JsonPrimitive value = primitive(parent, key);
            if (value != null) {
                return value.getAsString();
            }
        }
        return defaultValue;
    }

    /** getStringFromKeys for two or more keys: the first present wins, else the default. */
    public static String getString(JsonElement parent, String defaultValue, String key, String... moreKeys) {
        String value = getString(parent, key, null);
        return value != null ? value : getStringFromKeys(parent, defaultValue, moreKeys);
    }

    public static String getFirstString(JsonElement parent, String defaultValue, String... keys) {
        return getStringFromKeys(parent, defaultValue, keys);
    }

    // ---- numbers and flags ----

    public static int getInt(JsonElement parent, String key) {
        return getInt(parent, key, 0);
    }

    public static int getInt(JsonElement parent, String key, int defaultValue) {
        JsonPrimitive value = primitive(parent, key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return value.getAsInt();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int getIntOrDefault(JsonElement parent, String key, int defaultValue) {
        return getInt(parent, key, defaultValue);
    }

    public static int optInt(JsonElement parent, String key, int defaultValue) {
        return getInt(parent, key, defaultValue);
    }

    public static int getIntValue(JsonElement parent, String key, int defaultValue) {
        return getInt(parent, key, defaultValue);
    }

    /**
     * The number under the first of the keys that is present: missingValue when none is,
     * invalidValue when the value found is not a number.
     */
    public static int getInt(JsonElement parent, int missingValue, int invalidValue, String... keys) {
        for (String key : keys) {
            JsonPrimitive value = primitive(parent, key);
            if (value != null) {
                try {
                    return value.getAsInt();
                } catch (NumberFormatException e) {
                    return invalidValue;
                }
            }
        }
        return missingValue;
    }

    public static int getIntFromKeys(JsonElement parent, int missingValue, int invalidValue, String... keys) {
        return getInt(parent, missingValue, invalidValue, keys);
    }

    public static long getLong(JsonElement parent, String key) {
        return getLong(parent, key, 0L);
    }

    public static long getLong(JsonElement parent, String key, long defaultValue) {
        JsonPrimitive value = primitive(parent, key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return value.getAsLong();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long getLongValue(JsonElement parent, String key) {
        return getLong(parent, key, 0L);
    }

    public static boolean getBoolean(JsonElement parent, String key) {
        return getBoolean(parent, key, false);
    }

    /** true/false, "true"/"false" in any case, or a number (non-zero is true). */
    public static boolean getBoolean(JsonElement parent, String key, boolean defaultValue) {
        JsonPrimitive value = primitive(parent, key);
        if (value == null) {
            return defaultValue;
        }
        if (value.isBoolean()) {
            return value.getAsBoolean();
        }
        if (value.isNumber()) {
            return value.getAsDouble() != 0;
        }
        String text = value.getAsString();
        if ("true".equalsIgnoreCase(text)) {
            return true;
        }
        if ("false".equalsIgnoreCase(text)) {
            return false;
        }
        return defaultValue;
    }

    public static boolean getBooleanOrDefault(JsonElement parent, String key, boolean defaultValue) {
        return getBoolean(parent, key, defaultValue);
    }

    /** The plain value: a Boolean, a Number, a String, or null. */
    public static Object getValue(JsonElement parent, String key) {
        JsonPrimitive value = primitive(parent, key);
        if (value == null) {
            return null;
        }
        if (value.isBoolean()) {
            return value.getAsBoolean();
        }
        if (value.isNumber()) {
            return value.getAsNumber();
        }
        return value.getAsString();
    }

    // ---- key case ----

    /** Lower-cases every key of the object and of the objects inside it, in place. */
    public static void lowercaseKeys(JsonObject object) {
        if (object == null) {
            return;
        }
        ArrayList<Map.Entry<String, JsonElement>> entries = new ArrayList<>(object.entrySet());
        for (Map.Entry<String, JsonElement> entry : entries) {
            object.remove(entry.getKey());
        }
        for (Map.Entry<String, JsonElement> entry : entries) {
            lowercaseInside(entry.getValue());
            object.add(entry.getKey().toLowerCase(Locale.ROOT), entry.getValue());
        }
    }

    private static void lowercaseInside(JsonElement element) {
        if (element == null) {
            return;
        }
        if (element.isJsonObject()) {
            lowercaseKeys(element.getAsJsonObject());
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                lowercaseInside(item);
            }
        }
    }

    public static void normalize(JsonObject object) {
        lowercaseKeys(object);
    }

    public static void prepare(JsonObject object) {
        lowercaseKeys(object);
    }

    // ---- building ----

    /** Strings, numbers, booleans and JSON elements as they are; other objects as Gson writes them. */
    public static JsonArray toJsonArray(Collection<?> values) {
        JsonArray array = new JsonArray();
        if (values == null) {
            return array;
        }
        for (Object value : values) {
            array.add(toElement(value));
        }
        return array;
    }

    public static JsonArray toJsonElements(Collection<?> values) {
        return toJsonArray(values);
    }

    private static JsonElement toElement(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof String) {
            return new JsonPrimitive((String) value);
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof Character) {
            return new JsonPrimitive((Character) value);
        }
        return GSON.toJsonTree(value);
    }
}
