package monitoring;

/**
 * A news monitor (a saved topic feed): its server id and the title shown for it.
 */
public final class MonitorInfo {
    public final long id;
    public final String title;

    public MonitorInfo(long id, String title) {
        this.id = id;
        this.title = title;
    }
}
