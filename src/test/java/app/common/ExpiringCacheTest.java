package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpiringCacheTest {

    @Test
    public void dropsExpiredEntriesAndKeepsTheOthers() {
        ExpiringCache<String> cache = new ExpiringCache<>(2);
        long now = System.currentTimeMillis();
        cache.put("past", now - 1000, "old");
        cache.put("never", 0, "kept");
        assertNull(cache.get("past"));
        assertEquals("kept", cache.get("never"));

        // The size limit evicts the least recently used entry.
        cache.put("future", now + 60_000, "fresh");
        cache.put("more", now + 60_000, "newest");
        assertNull(cache.get("never"));
        assertEquals("fresh", cache.get("future"));
    }
}
