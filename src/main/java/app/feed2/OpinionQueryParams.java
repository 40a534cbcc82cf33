/*
 * Query-parameter map with one entry, opinion, set to the provider's opinion web name, which may
 * be null.
 */
package app.feed2;

import java.util.HashMap;

public class OpinionQueryParams extends HashMap<String, String> {

    @SuppressWarnings("unchecked")
    public OpinionQueryParams(OpinionFeedProvider opinionFeedProvider) {
        put("opinion", opinionFeedProvider.opinionSource.webName);
    }
}
