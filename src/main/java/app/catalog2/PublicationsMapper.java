package app.catalog2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.model.Interest;
import interestsapi.InterestsCache;
import io.reactivex.functions.Function;

/**
 * Reads a personalization answer into interests (kind 1: found or recommended tags, kind 2: the
 * user's own tags): a list of tags, either a JSON array or an
 * object holding it under "items" or "tags"; each tag gives id, name, description and imageId. A
 * tag without an id is left out; at most the cache's limit of tags is kept.
 */
public final class PublicationsMapper implements Function<JsonElement, List<Interest>> {
    public final InterestsCache cache;
    public final int kind;

    public PublicationsMapper(InterestsCache cache, int kind) {
        this.cache = cache;
        this.kind = kind;
    }

    @Override
    public List<Interest> apply(JsonElement answer) {
        List<Interest> interests = new ArrayList<>();
        JsonArray tags = null;
        if (answer != null && answer.isJsonArray()) {
            tags = answer.getAsJsonArray();
        } else if (answer != null && answer.isJsonObject()) {
            JsonObject object = answer.getAsJsonObject();
            JsonElement list = object.has("items") ? object.get("items") : object.get("tags");
            if (list != null && list.isJsonArray()) {
                tags = list.getAsJsonArray();
            }
        }
        if (tags == null) {
            return interests;
        }
        for (JsonElement element : tags) {
            if (interests.size() >= cache.config.limit) break;
            if (!element.isJsonObject()) continue;
            JsonObject tag = element.getAsJsonObject();
            JsonElement id = tag.has("id") ? tag.get("id") : tag.get("tagId");
            if (id == null || id.isJsonNull()) continue;
            try {
                interests.add(new Interest(id.getAsInt(), text(tag, "name"), text(tag, "description"), text(tag, "imageId")));
            } catch (RuntimeException e) {
                // an id that is not a number is left out
            }
        }
        return interests;
    }

    static String text(JsonObject tag, String name) {
        JsonElement value = tag.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
