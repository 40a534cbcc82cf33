/*
 * Request parameter map with the single entry comment set to LatestByAll.
 */
package app.feed2;

import java.util.HashMap;

public class LatestByAllParams extends HashMap<String, String> {
    public LatestByAllParams(HomeFeedSource hm) {
        put("comment", "LatestByAll");
    }
}
