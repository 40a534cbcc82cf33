package com.twitter.sdk.android.core.models;

/**
 * Stand-in for Twitter Kit's MediaEntity (not served by Maven Central): its type ("photo",
 * "video", "animated_gif") and, for videos, the video info.
 */
public class MediaEntity {
    public final String type;
    public final VideoInfo videoInfo;

    public MediaEntity(String type, VideoInfo videoInfo) {
        this.type = type;
        this.videoInfo = videoInfo;
    }
}
