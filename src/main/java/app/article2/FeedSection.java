/*
 * Builds a feed section from a JSON object, setting sectionId to what JsonUtils.getString returns
 * when passed null and the keys "Id" and "id".
 */
package app.article2;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import json.JsonUtils;

public class FeedSection {
    public String sectionId;
    public HomeFeedSection feedSection;

    public FeedSection(final JsonObject json) {
        sectionId = JsonUtils.getString(json, null, "Id", "id");
        JsonUtils.getString(json, null, "Title", "title");
        JsonUtils.getString(json, null, "IssueDate", "issue.date");
    }
}
