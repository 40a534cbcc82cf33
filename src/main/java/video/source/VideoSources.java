/*
 * Keeps the ordered list of video providers and maps a URL to the quick info of the first provider
 * that accepts it.
 */
package video.source;

import app.di.AppComponent4;

import java.util.ArrayList;
import java.util.List;

public class VideoSources {

    public static List<VideoSource> sources = new ArrayList<VideoSource>(2) {
        {
            // Order matters: YouTubeSource accepts every URL, so Vimeo must come first, and
            // anything it rejects falls through to YouTube.
            add(new VimeoSource());
            AppComponent4 component = AppComponent4.getInstance();
            add(new YouTubeSource(component.appContext));
        }
    };

    /** The video a URL names (resolve), for posting it with a comment. */
    public static VideoInfo parse(String url) {
        return resolve(url);
    }

    public static VideoInfo resolve(String url) {
        for (VideoSource source : sources) {
            if (source.supports(url)) {
                return source.quickInfo(url);
            }
        }

        // This is reached only if no source accepts the URL, which cannot happen while
        // YouTubeSource is in the list.
        throw new RuntimeException("Service not matched");
    }
}
