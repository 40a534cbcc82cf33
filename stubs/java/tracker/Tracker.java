// Stand-in for the event-tracking SDK's shared tracker (an outside analytics service): only the
// members the app calls. Events are kept in memory until flush(), which drops them; nothing is sent.
package tracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    /** Events logged since the last flush, each as its table name and parameters. */
    public final List<Map.Entry<String, Map<String, ?>>> pending = new ArrayList<>();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public synchronized void logEvent(String table, Map<String, ?> params) {
        pending.add(new java.util.AbstractMap.SimpleEntry<String, Map<String, ?>>(table, new LinkedHashMap<>(params)));
    }

    public synchronized void flush() {
        pending.clear();
    }
}
