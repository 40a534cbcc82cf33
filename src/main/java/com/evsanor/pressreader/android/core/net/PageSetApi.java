package com.evsanor.pressreader.android.core.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.social.Category;
import io.reactivex.Single;
import json.JsonUtils;

/**
 * Requests on a reader's page sets (a saved selection of pages of one issue): the page set itself,
 * its direct link, creating one from pages, and its collections.
 */
public final class PageSetApi {
    private PageSetApi() {
    }

    /** The page set's JSON: its id, "issue" (the issue's name) and "pages". */
    public static Single<JsonElement> getPageSet(Service service, String pageSetId) {
        return new RestRequest(service, String.format("v1/pagesets/%s", pageSetId)).get();
    }

    /** The page set's shareable link, as a JSON object with "url". */
    public static Single<JsonElement> getDirectLink(String pageSetId, Service service) {
        return new RestRequest(service, String.format("v1/pagesets/%s/directlink/", pageSetId)).get();
    }

    /** Creates a page set of the issue with these page numbers; answers the new page set's JSON. */
    public static Single<JsonElement> updatePages(Service service, String issueId, Set<Integer> pages) {
        JsonObject json = new JsonObject();
        json.add("pages", JsonUtils.toJsonArray(pages));
        return new RestRequest(service, String.format("v1/issues/%s/pagesets", issueId)).post(json);
    }

    /** Replaces the page set's collections with the {"collections":[{"id":..}]} body. */
    public static Single<JsonElement> addCollection(String pageSetId, Service service, JsonObject collectionsJson) {
        return new RestRequest(service, String.format("v1/pagesets/%s/collections/", pageSetId)).put(collectionsJson);
    }

    /**
     * The collections of each page set, by page set id. Every id gets an entry (empty when the
     * page set is in no collection); no ids give an empty map at once.
     */
    public static Single<HashMap<String, Set<Category>>> getCollectionsBatch(Service service, Set<String> pageSetIds) {
        if (pageSetIds == null || pageSetIds.isEmpty()) {
            return Single.just(new HashMap<String, Set<Category>>());
        }
        final List<String> ids = new ArrayList<>(pageSetIds);
        List<Single<JsonElement>> requests = new ArrayList<>(ids.size());
        for (String id : ids) {
            requests.add(new RestRequest(service, String.format("v1/pagesets/%s/collections/", id)).get());
        }
        return Single.zip(requests, results -> {
            HashMap<String, Set<Category>> map = new HashMap<>();
            for (int i = 0; i < results.length; i++) {
                map.put(ids.get(i), parseCollections((JsonElement) results[i]));
            }
            return map;
        });
    }

    /** Reads a {"collections":[...]} object, or a bare array, into categories. */
    static Set<Category> parseCollections(JsonElement response) {
        Set<Category> collections = new HashSet<>();
        JsonArray array = null;
        if (response != null && response.isJsonArray()) {
            array = response.getAsJsonArray();
        } else if (response != null && response.isJsonObject() && response.getAsJsonObject().has("collections")
                && response.getAsJsonObject().get("collections").isJsonArray()) {
            array = response.getAsJsonObject().getAsJsonArray("collections");
        }
        if (array != null) {
            for (JsonElement element : array) {
                if (element.isJsonObject()) {
                    collections.add(new Category(element.getAsJsonObject()));
                }
            }
        }
        return collections;
    }
}
