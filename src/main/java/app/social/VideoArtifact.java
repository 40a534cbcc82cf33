/*
 * Artifact subclass for video attachments. Artifact.fromJson creates it when video metadata exists
 * and then calls parseVideoMeta, which stores the video URL from PascalCase or camelCase keys.
 */
package app.social;

import com.google.gson.JsonObject;

import json.JsonUtils;

public class VideoArtifact extends Artifact {
    public String videoUrl;

    @Override
    public void parseVideoMeta(JsonObject videoMeta) {
        // When the metadata has neither "VideoId" nor "videoId", videoUrl stays null.
        if(videoMeta.has("VideoId")) {
            JsonUtils.getInt(videoMeta, "VideoMetaType");
            JsonUtils.getString(videoMeta, "VideoId");
            videoUrl = JsonUtils.getString(videoMeta, "VideoUrl");
        } else if(videoMeta.has("videoId")) {
            JsonUtils.getInt(videoMeta, "videoMetaType");
            JsonUtils.getString(videoMeta, "videoId");
            videoUrl = JsonUtils.getString(videoMeta, "videoUrl");
        }
    }
}
