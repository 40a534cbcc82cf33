package com.twitter.sdk.android.core.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core, not served by Maven Central), the sign-in SDK: reads a card's binding values ({"name": {"type": "STRING", "string_value": ...}}); the stand-in keeps
 * the string and boolean values and skips other kinds. Binding values are never written.
 */
public class BindingValuesAdapter implements JsonSerializer<BindingValues>, JsonDeserializer<BindingValues> {
    @Override
    public JsonElement serialize(BindingValues src, Type typeOfSrc, JsonSerializationContext context) {
        return null;
    }

    @Override
    public BindingValues deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Map<String, Object> values = new HashMap<>();
        if (json != null && json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                if (!entry.getValue().isJsonObject()) continue;
                JsonObject value = entry.getValue().getAsJsonObject();
                JsonElement type = value.get("type");
                if (type == null || !type.isJsonPrimitive()) continue;
                if ("STRING".equals(type.getAsString()) && value.has("string_value")) {
                    values.put(entry.getKey(), value.get("string_value").getAsString());
                } else if ("BOOLEAN".equals(type.getAsString()) && value.has("boolean_value")) {
                    values.put(entry.getKey(), value.get("boolean_value").getAsBoolean());
                }
            }
        }
        return new BindingValues(values);
    }
}
