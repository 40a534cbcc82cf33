package app.pages;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.social.PageMeta;

/**
 * Summary of a page set (a selection of an issue's pages) as a feed content block sends it, keys in
 * lower case: id, name, cid, pagesetid, imageurl, startindex and pages (page objects read by
 * PageMeta).
 */
public class PageSetSummary {
    public String id;
    public String name;
    public String catalogId;
    public String pageSetId;
    public String imageUrl;
    public int startIndex;
    public List<PageMeta> pages = new ArrayList<>();
    public Set<Integer> pageNumbers = new HashSet<>();

    /**
     * key is the id the feed gave the block; when empty the summary's own "id" is used.
     */
    public PageSetSummary(JsonObject json, String key) {
        id = key != null && !key.isEmpty() ? key : string(json, "id");
        name = string(json, "name");
        catalogId = string(json, "cid");
        pageSetId = string(json, "pagesetid");
        imageUrl = string(json, "imageurl");
        JsonElement start = json.get("startindex");
        startIndex = start != null && start.isJsonPrimitive() ? start.getAsInt() : 0;
        JsonElement list = json.get("pages");
        if (list != null && list.isJsonArray()) {
            JsonArray array = list.getAsJsonArray();
            for (JsonElement page : array) {
                if (!page.isJsonObject()) {
                    continue;
                }
                PageMeta meta = new PageMeta(page.getAsJsonObject());
                pages.add(meta);
                pageNumbers.add(meta.pageNumber);
            }
        }
        // The catalog id of the first page stands in when the summary names none.
        if ((catalogId == null || catalogId.isEmpty()) && !pages.isEmpty()) {
            catalogId = pages.get(0).cid;
        }
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }
}
