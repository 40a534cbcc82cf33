/*
 * A string-to-string map that starts with two default search entries. Its containsKey,
 * containsValue and two-argument remove answer false for a non-String argument instead of failing
 * a cast.
 */
package app.publications3;

import java.util.HashMap;

public final class DefaultSearchParams extends HashMap<String, String> {
    @Override
    public final boolean containsKey(Object obj) {
        // Null still reaches the superclass, so null lookups behave as in HashMap.
        if (obj != null && !(obj instanceof String)) {
            return false;
        }
        return super.containsKey((String) obj);
    }

    @Override
    public final boolean containsValue(Object obj) {
        if (obj != null && !(obj instanceof String)) {
            return false;
        }
        return super.containsValue((String) obj);
    }

    @Override
    public final boolean remove(Object obj, Object obj2) {
        if (obj != null && !(obj instanceof String)) {
            return false;
        }
        if (obj2 != null && !(obj2 instanceof String)) {
            return false;
        }
        return super.remove((String) obj, (String) obj2);
    }

    public DefaultSearchParams() {
        put("socialInfoArticles", "");
        put("comment", "LatestByAll");
    }
}
