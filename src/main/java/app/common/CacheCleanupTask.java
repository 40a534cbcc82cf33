/*
 * Background cache cleanup. It first wipes the external cache directory (or the default one), then
 * deletes files older than seven days from the temp subdirectory, runs a stale-file sweep, and
 * deletes week-old files from store_thumbnail. Each of the last three steps has its own try, so a
 * failure in one never skips the others.
 */
package app.common;

import java.util.Calendar;

import app.article3.CacheCleaner;

public class CacheCleanupTask extends TaskExecutor.Task {
	public CacheCleanupTask(String tag) {
		super(tag);
	}

	@Override
	public void run() {
		StorageUtils.deleteRecursively(StorageUtils.getExternalCacheDirOrDefault());
		
		try {
			Calendar compare = Calendar.getInstance();
			// Cut-off is the current time minus seven calendar days. For example, a run at noon on
			// the 10th uses noon on the 3rd.
			compare.add(Calendar.DATE, -7);
			CacheCleaner.deleteFilesOlderThan(StorageUtils.getCacheSubdir("temp"), compare.getTimeInMillis());
		} catch (Exception e) {
		} catch (Error e) {
		}
		
		try {
			CacheCleaner.cleanUpStaleFiles();
		} catch (Exception e) {
		} catch (Error e) {
		}
		
		try {
			Calendar compare = Calendar.getInstance();
			compare.add(Calendar.DATE, -7);
			CacheCleaner.deleteFilesOlderThan(StorageUtils.getCacheSubdir("store_thumbnail"), compare.getTimeInMillis());
		} catch (Exception e) {
		} catch (Error e) {
		}
	}
};
