package app.readingmap;

import app.common.TaskExecutor;
import app.statistics.ReadingStats;

/** Stores a built reading-map report, under its type, for the reading-map upload. */
public class ReportTask extends TaskExecutor.Task {
    public final ReadingMapService service;
    public final int type;
    public final String message;

    public ReportTask(ReadingMapService service, String name, int type, String message) {
        super(name);
        this.service = service;
        this.type = type;
        this.message = message;
    }

    @Override
    public void run() {
        if (!isCancelled()) {
            ReadingStats.insertStat(type, message);
        }
    }
}
