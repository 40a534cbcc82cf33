/*
 * Task that removes the folder named StorageUtils.dataDirName from the external storage root,
 * after an optional delay.
 */
package app.common;

import android.os.Environment;

import app.files.FileUtils;
import java.io.File;

public class NamedTask extends TaskExecutor.Task {
    public final long delayMillis;

    public NamedTask(String taskName, long delayMillis) {
        super(taskName);

        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        File ext_storage = Environment.getExternalStorageDirectory();
        // With no external storage directory, or no such folder, the task ends before sleeping.
        if(ext_storage == null)
            return;

        File remove_folder = new File(ext_storage, StorageUtils.dataDirName);
        if(!remove_folder.exists())
            return;

        try {
            // A delay of zero or less skips the sleep. An interrupt during the sleep ends the task
            // without deleting anything.
            if (delayMillis > 0)
                Thread.sleep(delayMillis);
        }
        catch (InterruptedException e) {
            return;
        }

        FileUtils.deleteRecursively(remove_folder);
    }

}
