package api;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import app.content.CollectionsCache;

/**
 * Renames a collection and sets its visibility in the account's cached collections (the copy read
 * while offline); gives the cached collections as saved.
 */
public final class AccountCollectionAction implements Callable<JsonArray> {
    public final CollectionsCache cache;
    public final Collection collection;
    public final String name;
    public final boolean isPublic;

    public AccountCollectionAction(CollectionsCache cache, Collection collection, String name, boolean isPublic) {
        this.cache = cache;
        this.collection = collection;
        this.name = name;
        this.isPublic = isPublic;
    }

    @Override
    public JsonArray call() throws Exception {
        return cache.updateCollection(collection, (collections, entry) -> {
            JsonObject json = entry.getAsJsonObject();
            json.addProperty("name", name);
            json.addProperty("isPublic", isPublic);
        });
    }
}
