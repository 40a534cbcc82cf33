package app.readingmap;

import com.google.gson.JsonArray;

import app.render2.AnalyticsPayload;
import app.render2.ViewEvent;
import app.statistics.ReadingStats;

/**
 * Times what a reading view shows: the pending range is on screen from startTime until it is
 * closed (scrolled away, paused or flushed), and each closed range becomes an entry of the view's
 * reading-map report. flush() stores the report for the reading-map upload.
 */
public final class PageViewTracker {
    /** Type under which reading-map reports are stored (as the article views store theirs). */
    public static final int REPORT_TYPE = 3;

    public final AnalyticsPayload payload;
    public final ReadingMapService service;
    /** The range on screen now; null when nothing is being timed. */
    public ViewEvent pending;
    public long startTime;
    /** While paused (player paused, view hidden) no time is counted. */
    public boolean paused;
    public JsonArray entries = new JsonArray();

    public PageViewTracker(AnalyticsPayload payload, ReadingMapService service) {
        this.payload = payload;
        this.service = service;
        payload.begin();
        resetStartTime();
    }

    public void resetStartTime() {
        startTime = System.currentTimeMillis();
    }

    /** Ends the pending range: the time it was on screen (unless paused) makes an entry. */
    public void closeEntry() {
        ViewEvent event = pending;
        if (event != null && !paused) {
            long now = System.currentTimeMillis();
            entries.add(event.toEntry(startTime, now - startTime));
            startTime = now;
        }
    }

    public void markPaused() {
        if (!paused) {
            closeEntry();
            paused = true;
        }
    }

    public void markResumed() {
        if (paused) {
            paused = false;
            resetStartTime();
        }
    }

    /** Closes the pending range and stores the report of all entries; nothing is stored when empty. */
    public void flush() {
        closeEntry();
        pending = null;
        if (entries.size() > 0) {
            ReadingStats.insertStat(REPORT_TYPE, payload.build(entries));
            entries = new JsonArray();
            payload.begin();
        }
    }
}
