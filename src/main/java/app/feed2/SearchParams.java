/*
 * Fixed parameters for search article fetches: socialInfoArticles empty and comment set to
 * LatestByAll.
 */
package app.feed2;

import java.util.HashMap;

public class SearchParams extends HashMap<String, String> {

    public SearchParams(SearchFeed feed) {
        put("socialInfoArticles", "");
        put("comment", "LatestByAll");
    }
}
