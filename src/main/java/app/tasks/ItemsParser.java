package app.tasks;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import json.JsonUtils;

/**
 * Takes the list of items out of a response, such as its "Articles", for the feed's item mapper.
 */
public final class ItemsParser {

    private ItemsParser() {
    }

    /** The array under key (a dotted path is followed); an empty array when the key is missing or not an array. */
    public static JsonArray parse(JsonElement response, String key) {
        JsonArray items = JsonUtils.getArray(response, key);
        return items != null ? items : new JsonArray();
    }
}
