/*
 * Turns attachment JSON into Artifact objects, and creates the VideoArtifact subclass when video
 * metadata is present. fromJson accepts both PascalCase and camelCase keys. It picks the subclass
 * first, then fills in the id, file id, preview URL and preview size, and only then calls
 * parseVideoMeta, which only the subclass overrides. The static screenWidth is read once, when the
 * class loads, and ArtifactRequest uses it to clamp preview sizes. The two JsonObject constructors
 * read the file id from "FileId"/"fileId", while fromJson reads it from "ObjectId"/"objectId".
 */
package app.social;

import android.net.Uri;

import app.di.AppComponent4;
import app.resources.ScreenUtils;

import com.google.gson.JsonObject;

import json.JsonUtils;

public class Artifact {
    /**
     * Screen width in pixels, fixed when the class first loads, so the app component and its
     * context must already be available at that point.
     */
    public static final int screenWidth;

    static {
        screenWidth = ScreenUtils.getScreenSize(AppComponent4.getInstance().appContext.getApplicationContext()).x;
    }

    public long artifactId;
    public String fileId;
    public String previewUrl;
    public int previewWidth;
    public int previewHeight;

    public Artifact() {
    }

    /**
     * Returns null when the JSON has neither "ArtifactId" nor "artifactId". The PascalCase key is
     * checked first, so an object that carries both is read using PascalCase names only.
     */
    public static Artifact fromJson(JsonObject json) {
        Artifact artifact = null;
        boolean hasVideoMeta = false;
        JsonObject videoMeta = null;

        if (json.has("ArtifactId")) {
            videoMeta = JsonUtils.getObject(json, "VideoMeta");
            hasVideoMeta = videoMeta != null;

            if (hasVideoMeta) {
                artifact = new VideoArtifact();
            } else {
                artifact = new Artifact();
            }

            artifact.fileId = JsonUtils.getString(json, "ObjectId");
            artifact.artifactId = JsonUtils.getLong(json, "ArtifactId");
            artifact.previewUrl = JsonUtils.getString(json, "PreviewUrl");
            
            // When PreviewMeta is absent, previewWidth and previewHeight stay 0.
            JsonObject previewMeta = JsonUtils.getObject(json, "PreviewMeta");
            if (previewMeta != null) {
                artifact.previewWidth = JsonUtils.getInt(previewMeta, "Width");
                artifact.previewHeight = JsonUtils.getInt(previewMeta, "Height");
            }
        } else if (json.has("artifactId")) {
            videoMeta = JsonUtils.getObject(json, "videoMeta");
            hasVideoMeta = videoMeta != null;

            if (hasVideoMeta) {
                artifact = new VideoArtifact();
            } else {
                artifact = new Artifact();
            }

            artifact.fileId = JsonUtils.getString(json, "objectId");
            artifact.artifactId = JsonUtils.getLong(json, "artifactId");
            artifact.previewUrl = JsonUtils.getString(json, "previewUrl");

            JsonObject previewMeta = JsonUtils.getObject(json, "previewMeta");
            if (previewMeta != null) {
                artifact.previewWidth = JsonUtils.getInt(previewMeta, "width");
                artifact.previewHeight = JsonUtils.getInt(previewMeta, "height");
            }
        }

        // Runs after the common fields are set. hasVideoMeta is true only when a VideoArtifact was
        // created, so this call reaches the subclass override.
        if (hasVideoMeta) {
            artifact.parseVideoMeta(videoMeta);
        }
        
        return artifact;
    }

    /**
     * The base version does nothing; VideoArtifact overrides it to read the video URL.
     */
    public void parseVideoMeta(JsonObject videoMeta) {
    }

    /**
     * Gson's get returns null for a missing key, so a missing "FileId"/"fileId" or "Uri"/"uri"
     * makes the chained getAsString call throw NullPointerException.
     */
    public Artifact(JsonObject json) {
        if (json.has("ArtifactId")) {
            artifactId = json.get("ArtifactId").getAsLong();
            fileId = json.get("FileId").getAsString();
            json.get("Uri").getAsString();
        } else if (json.has("artifactId")) {
            artifactId = json.get("artifactId").getAsLong();
            fileId = json.get("fileId").getAsString();
            json.get("uri").getAsString();
        }
    }

    /**
     * Reads the same keys, in the same order, as the one-argument constructor.
     */
    public Artifact(JsonObject json, Uri attachedArtifactsUri) {
        if (json.has("ArtifactId")) {
            artifactId = json.get("ArtifactId").getAsLong();
            fileId = json.get("FileId").getAsString();
            json.get("Uri").getAsString();
        } else if (json.has("artifactId")) {
            artifactId = json.get("artifactId").getAsLong();
            fileId = json.get("fileId").getAsString();
            json.get("uri").getAsString();
        }
    }
}
