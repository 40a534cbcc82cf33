/*
 * Both branches use one unique work name, so scheduling again replaces the existing periodic
 * DQSyncWorker request, and disabling cancels that same work. The remote config's isIxnoTor flag
 * decides which branch runs.
 */
package sync;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.di.AppComponent4;

import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncWorker;

import java.util.concurrent.TimeUnit;

/**
 * Schedules the hourly DQ sync work, or cancels it when sync is disabled.
 */
public class SyncScheduler {

     public static void schedule(Context context) {

        final WorkManager workManager = WorkManager.getInstance(context);
        if (isSyncServiceEnabled()) {
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(DQSyncWorker.class, 1, TimeUnit.HOURS).build();
            // REPLACE cancels and re-creates the periodic work on every call, restarting its
            // one-hour period.
            workManager.enqueueUniquePeriodicWork("sync_work", ExistingPeriodicWorkPolicy.REPLACE, request);
        } else {
            workManager.cancelUniqueWork("sync_work");
        }
    }

    private static boolean isSyncServiceEnabled() {
        return AppComponent4.getInstance().getRemoteConfig().isIxnoTor();
    }
}
