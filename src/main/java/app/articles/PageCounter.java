package app.articles;

import java.util.HashSet;
import java.util.Set;

/**
 * Counts the distinct articles paged to in the articles screen against a limit; with no limit set
 * (0 or less) counting is off.
 */
public final class PageCounter {
    public int limit;
    public final Set<String> keys = new HashSet<>();

    public boolean isEnabled() {
        return limit > 0;
    }

    /** Counts the article's key once; paging back to an article already seen adds nothing. */
    public void add(String key) {
        keys.add(key);
    }

    public boolean isLimitReached() {
        return isEnabled() && keys.size() >= limit;
    }
}
