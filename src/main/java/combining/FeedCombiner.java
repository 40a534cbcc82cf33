package combining;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.social.CollectionList;
import io.reactivex.functions.BiFunction;
import json.JsonUtils;
import social.SocialInfo;

/**
 * Puts a profile (its social info and follow lists) together with its collections (a list of
 * them, or an answer holding them under "Items").
 */
public final class FeedCombiner implements BiFunction<JsonElement, JsonElement, SocialInfo> {
    public static final FeedCombiner INSTANCE = new FeedCombiner();

    private FeedCombiner() {
    }

    @Override
    public SocialInfo apply(JsonElement profile, JsonElement collections) {
        SocialInfo info = new SocialInfo().parse(profile);
        JsonArray items = null;
        if (collections != null && collections.isJsonArray()) {
            items = collections.getAsJsonArray();
        } else if (collections != null && collections.isJsonObject()) {
            items = JsonUtils.getArray(collections, collections.getAsJsonObject().has("Items") ? "Items" : "items");
        }
        info.collections = CollectionList.parseCollections(items, false);
        return info;
    }
}
