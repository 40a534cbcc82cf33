/*
 * Fetches a video's full details as a Callable task: the first source in VideoSources that accepts
 * the URL makes the network call, and otherwise it throws.
 */
package video.source;

import java.util.concurrent.Callable;

public class ResolveCallable implements Callable {

    public final String url;

    public ResolveCallable(String url) {
        this.url = url;
    }

    @Override
    public Object call() throws Exception {
        for (VideoSource source : VideoSources.sources) {
            if (source.supports(url)) {
                return source.fetchInfo(url);
            }
        }

        throw new RuntimeException("Service not matched");
    }

}
