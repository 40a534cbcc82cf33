/*
 * Reads a media item's size and URLs from JSON, trying the capitalized key before the lowercase
 * one for each value.
 */
package app.article2;

import com.google.gson.JsonObject;

import json.JsonUtils;

public class MediaInfo {

    public String url;
    public String thumbnailUrl;
    public int width;
    public int height;

    public MediaInfo(JsonObject json) {
        width = JsonUtils.getInt(json, 0, -1, "Width", "width");
        height = JsonUtils.getInt(json, 0, -1, "Height", "height");

        // the title is looked up but not kept
        JsonUtils.getString(json, null, "Title", "caption");
        url = JsonUtils.getString(json, null, "Url", "url");
        thumbnailUrl = JsonUtils.getString(json, null, "ThumbnailUrl", "thumbnail");
    }
}
