/*
 * Builds REST requests for article collections: creating, renaming, deleting and listing
 * collections, and setting which collections an article belongs to. Each method wraps a
 * RestRequest on the given Service and returns its RxJava result, a Completable where only success
 * matters. The two list fetches map the response to its items and replace errors through
 * ConfigMapper mappers, so callers receive a value instead of an error. setArticleCollections uses
 * buildCollectionsJson for its body and removeArticleFromCollections for the empty case.
 */
package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.net.URLEncoder;
import java.util.Set;

import analytics2.ProfileLoader;
import app.gallery.ViewActionTask;
import app.mapping.ResponseMapper;
import analytics.ConfigMapper;

public class CollectionRequests {

    public static io.reactivex.Completable setArticleCollections(Service service, String articleId, Set<String> collectionsIds) {
        // collectionsIds must not be null, because isEmpty is called on it first. An empty set
        // sends a DELETE rather than a PUT with an empty list.
        if (collectionsIds.isEmpty()) {
            return removeArticleFromCollections(service, articleId);
        }
        else {
            RestRequest request = new RestRequest(service, String.format("v1/articles/%s/collections/", articleId));
            request.setBody(buildCollectionsJson(collectionsIds));
            // The PUT's JSON reply is dropped; only completion or error reaches the caller.
            return new io.reactivex.internal.operators.completable.CompletableFromSingle<>(request.put());
        }
    }

    public static io.reactivex.Single<JsonElement> createCollection(Service service, String name, boolean isPublic) {
        RestRequest request = new RestRequest(service, "collections/");
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        json.addProperty("isPublic", isPublic);
        request.setBody(json);

        return request.post();
    }

    /**
     * Takes the article out of all its collections (a DELETE on them) and then runs
     * ViewActionTask for the same article.
     */
    public static io.reactivex.Completable removeArticleFromCollections(final Service service, final String articleId) {
        return new io.reactivex.internal.operators.completable.CompletableFromSingle<>(new RestRequest(service, String.format("v1/articles/%s/collections/", articleId)).delete())
                .doOnComplete(new ViewActionTask(articleId));
    }

    /**
     * Deletes the collection on the server (a DELETE on it).
     */
    public static io.reactivex.Single<JsonElement> deleteCollectionById(final Service service, final String id) {
        return new RestRequest(service,  String.format("collections/%s/", id)).delete();
    }

    /** Deletes the collection on the server (the same DELETE as deleteCollectionById). */
    public static io.reactivex.Single<JsonElement> deleteCollection(final Service service, final String id) {
        return deleteCollectionById(service, id);
    }

    public static io.reactivex.Single<JsonElement> updateCollection(final Service service, String id, String name, boolean isPublic) {
        RestRequest request = new RestRequest(service, String.format("collections/%s/", id));
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        json.addProperty("isPublic", isPublic);
        request.setBody(json);

        return request.put();
    }

    public static io.reactivex.Single<JsonElement> fetchUserCollections(final Service service) {
        return ProfileLoader.fetchProfile(service, "collections/")
                .map(ResponseMapper.GET_ITEMS)
                .onErrorReturn(ConfigMapper.collectionsMapper);
    }

    public static io.reactivex.Single<JsonElement> fetchCollectionsForUser(final Service service, String userName, boolean authRequired) {
        // The user name is URL-encoded so that characters such as a slash stay inside the one path
        // segment. authRequired is passed straight to the request.
        RestRequest request = new RestRequest(service, "user/" + URLEncoder.encode(userName) + "/collections");
        request.authRequired = authRequired;

        return request.get()
                .map(ResponseMapper.GET_ITEMS_ALT)
                .onErrorReturn(ConfigMapper.userCollectionsMapper);
    }

    public static JsonObject buildCollectionsJson(Set<String> collectionsIds) {
        JsonObject json = new JsonObject();
        // Null and empty sets both give {"collections":[]}. The set {"a","b"} gives
        // {"collections":[{"id":"a"},{"id":"b"}]}, in the set's iteration order.
        if (collectionsIds != null && collectionsIds.size() > 0) {
            JsonArray jsonArray = new JsonArray();

            for (String collectionId : collectionsIds) {
                JsonObject jsonObj = new JsonObject();
                jsonObj.addProperty("id", collectionId);
                jsonArray.add(jsonObj);
            }

            json.add("collections", jsonArray);
        }
        else {
            json.add("collections", new JsonArray());
        }

        return json;
    }
}
