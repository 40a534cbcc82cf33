/*
 * Mutable holder for a video's URL, thumbnail, title, size, provider and id.
 */
package video.source;

public class VideoInfo {
    public String videoUrl;
    public String thumbnailUrl;
    public String title;
    public int width;
    public int height;
    public String provider;
    public String videoId;
}
