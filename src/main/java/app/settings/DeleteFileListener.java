/*
 * On click, makes targetFile the selected storage directory in remote config and refreshes the
 * path summary from it. Unlike ClearDownloadsListener, it moves no library items.
 */
package app.settings;

import android.content.DialogInterface;

import androidx.preference.Preference;

import app.di.AppComponent4;

import java.io.File;

public class DeleteFileListener implements DialogInterface.OnClickListener {

    public final File targetFile;
    public final Preference preference;

    public DeleteFileListener(File targetFile,  Preference preference) {
        this.targetFile = targetFile;
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppComponent4.getInstance().getRemoteConfig().setSelectedDir(targetFile);
        GeneralSettingsFragment.updateStoragePathSummary(preference);
    }
}
