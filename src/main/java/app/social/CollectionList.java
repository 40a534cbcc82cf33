/*
 * Builds a sorted list of collections from a JSON array, optionally dropping collections of type
 * 1, and carries a title and the owning profile id alongside. Filtering happens first, then the
 * list is sorted with CollectionSource.CollectionComparator. The recorded count is the array size
 * before filtering.
 */
package app.social;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Collections;

import app.collections2.CollectionSource;

public class CollectionList extends SizedList<Collection> {
    public String title = "";
    // Profile whose collections these are; list rows report it with the picked collection.
    public String profileId;

    /**
     * A null array yields an empty list with count 0. Every element must be a JSON object, because
     * getAsJsonObject throws otherwise.
     */
    public static CollectionList parseCollections(JsonArray collectionsJson, boolean hideNewCollection) {
        CollectionList list = new CollectionList(
                collectionsJson != null ? collectionsJson.size() : 0,
                collectionsJson != null ? collectionsJson.size() : 0
        );

        if (collectionsJson != null) {
            for (JsonElement collectionJson : collectionsJson) {
                JsonObject object = collectionJson.getAsJsonObject();
                Collection col = new Collection(object);
                // With hideNewCollection set, type-1 collections are skipped, so size() can fall
                // below count. Example: five entries, one of type 1, give size 4 and count 5.
                if (hideNewCollection && col.collectionType == 1) continue;
                list.add(col);
            }
        }

        Collections.sort(list, new CollectionSource.CollectionComparator());
        return list;
    }

    public CollectionList(int size, int capacity) {
        super(size, capacity);
    }

    /**
     * Capacity and count both equal the source size; the elements are added in the source's
     * iteration order without sorting.
     */
    public CollectionList(java.util.Collection<Collection> cat) {
        super(cat.size(), cat.size());
        addAll(cat);
    }
}
