package com.twitter.sdk.android.core.models;

import java.util.List;

/**
 * Stand-in for Twitter Kit's VideoInfo (not served by Maven Central): the encodings of a video.
 */
public class VideoInfo {
    public final List<Variant> variants;

    public VideoInfo(List<Variant> variants) {
        this.variants = variants;
    }

    public static class Variant {
        public final String contentType;

        public Variant(String contentType) {
            this.contentType = contentType;
        }
    }
}
