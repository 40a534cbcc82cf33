/*
 * Runs as a JobService job that either starts a MyLibrary sync or hands over to SyncScheduler,
 * depending on the remote config flag.
 */
package com.evsanor.pressreader.android.core.ixnotor.manager;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;

import app.di.AppComponent4;

import app.dispatch.Logger;

import sync.SyncScheduler;

@Deprecated
@TargetApi(21)
public class DQSyncJobService extends JobService {

    public static final String TAG = "DQSyncJobService";

    @Override
         public void onCreate() {
        super.onCreate();
        // The component is created in onCreate, because onStartJob reads it through getInstance.
        AppComponent4.create(getApplicationContext());
        Logger.info(TAG, "Service created");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "Service destroyed");
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.debug(TAG, "onStartJob");
        // When the flag is true the sync runs here; otherwise SyncScheduler.schedule is called
        // with the application context.
        if (AppComponent4.getInstance().getRemoteConfig().isIxnoTor())
            AppComponent4.getInstance().getMyLibrary().sync(true);
        else
            SyncScheduler.schedule(getApplicationContext());

        // The job is reported finished before returning, and false tells the system not to
        // reschedule it.
        jobFinished(params, false);

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a stopped job is not retried.
        return false;
    }
}
