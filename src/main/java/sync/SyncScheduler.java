package sync;

import android.content.Context;

import androidx.work.d_2;
import androidx.work.e_2;

import app.di.AppComponent4;

import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncWorker;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import taskexecutor.WorkTaskExecutor;

import workmanager.UniqueWorkChain;
import workmanager.WorkManagerInstance;

import workrequest.PeriodicRequest;

import workutils.CancelUniqueWorkRunnable;

/**
 * Schedules the hourly DQ sync work, or cancels it when sync is disabled.
 */
public class SyncScheduler {

     /**
      * Each call with sync enabled replaces any "sync_work" chain, so repeated calls never stack
      * duplicate hourly jobs.
      */
     public static void schedule(Context context) {

        final WorkManagerInstance workManager = WorkManagerInstance.getInstance(context);
        if (isSyncServiceEnabled()) {
            PeriodicRequest request = new PeriodicRequest.Builder(DQSyncWorker.class, 1, TimeUnit.HOURS).build();
            d_2 periodicWorkPolicy = d_2.REPLACE;
            // The policy is fixed to REPLACE above, so this always yields e_2.REPLACE. The mapping
            // only matters if the periodic policy is changed.
            e_2 existingWorkPolicy = periodicWorkPolicy == d_2.KEEP ? e_2.KEEP : e_2.REPLACE;
            new UniqueWorkChain(workManager, "sync_work", existingWorkPolicy, Collections.singletonList(request), null).enqueue();
        } else {
            // The unique-work name must match the enqueue branch exactly, or the cancel would not
            // reach the scheduled work.
            CancelUniqueWorkRunnable cancelRunnable = new CancelUniqueWorkRunnable(workManager, "sync_work", true);
            ((WorkTaskExecutor) workManager.taskExecutor).backgroundExecutor.execute(cancelRunnable);
        }
    }

    private static boolean isSyncServiceEnabled() {
        return AppComponent4.getInstance().getRemoteConfig().isSyncEnabled();
    }
}
