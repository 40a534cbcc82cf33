package app.social;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

import social.SocialData;

/**
 * Social activity the feed sends with an article block: its vote, a comment by the section's owner
 * or by another user, and the collections it is bookmarked in. It is the card's social data.
 */
public class SocialInfo extends SocialData {

    public SocialInfo() {
    }

    /**
     * Reads an article's "SocialInfo" json: the collection names come from the first label of each
     * of its "Bookmarks", the comment from its "Comment".
     */
    public SocialInfo(JsonElement json) {
        JsonObject socialInfoJson = json.getAsJsonObject();
        JsonElement bookmarksJson = socialInfoJson.get("Bookmarks");
        if (bookmarksJson != null && bookmarksJson.isJsonArray()) {
            JsonArray bookmarksArray = bookmarksJson.getAsJsonArray();
            Set<String> collections = new LinkedHashSet<>();
            for (JsonElement bookmark : bookmarksArray) {
                JsonElement labels = bookmark.getAsJsonObject().get("Labels");
                if (labels != null && labels.isJsonArray() && labels.getAsJsonArray().size() > 0) {
                    collections.add(labels.getAsJsonArray().get(0).getAsJsonObject().get("Name").getAsString());
                }
            }
            if (bookmarksArray.size() > 0) {
                bookmarks = new ArticleBookmarks();
                bookmarks.collections = collections;
            }
        }
        JsonElement commentJson = socialInfoJson.get("Comment");
        if (commentJson != null && commentJson.isJsonObject()) {
            comment = new Comment(commentJson.getAsJsonObject());
        }
    }
}
