/*
 * Gets the application context from whatever context is passed in and builds a ComponentName for
 * WorkManager's SystemJobService, kept in a public final field for code that needs to target that
 * job service.
 */
package app.jobs;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.Logger;
import androidx.work.impl.background.systemjob.SystemJobService;

public class JobServiceComponent {
    public static final String TAG = Logger.tagWithPrefix("SystemJobInfoConverter");
    public final ComponentName serviceComponent;

    public JobServiceComponent(Context context) {
        Context applicationContext = context.getApplicationContext();
        serviceComponent = new ComponentName(applicationContext, SystemJobService.class);
    }
}
