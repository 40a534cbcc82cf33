/*
 * Reads one named member of a JSON object as a string; a non-object or missing member throws.
 */
package app.mapping;

import com.google.gson.JsonElement;

public final class JsonStrings {
    public static String getString(JsonElement jsonElement, String str) {
        return jsonElement.getAsJsonObject().get(str).getAsString();
    }
}
