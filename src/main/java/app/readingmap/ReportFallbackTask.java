package app.readingmap;

/**
 * Offline, the page's statistics are stored as they came, without a report around them, to be
 * uploaded with the others.
 */
public final class ReportFallbackTask extends ReportTask {

    public ReportFallbackTask(ReadingMapService service, String name, int type, String stats) {
        super(service, name, type, stats);
    }
}
