/*
 * Accepts names that start with "log" and contain no "lck", such as "log.0", and rejects names
 * like "log.0.lck".
 */
package app.dispatch;

import java.io.File;
import java.io.FilenameFilter;

public class LogFileFilter implements FilenameFilter {

    public LogFileFilter(LogArchiveTask task) {
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith("log") && !name.contains("lck");
    }
}
