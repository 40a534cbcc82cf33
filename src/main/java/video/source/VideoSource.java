/*
 * Contract for a video provider: URL matching, quick info and fetched info.
 */
package video.source;

public interface VideoSource {
    boolean supports(String url);

    VideoInfo quickInfo(String url);

    VideoInfo fetchInfo(String url);
}
