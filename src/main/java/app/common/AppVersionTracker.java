/*
 * Records the installed app version once per process. On first access the singleton compares the
 * version saved in preferences with the running one. It saves the current version info when they
 * differ or when nothing is saved yet.
 */
package app.common;

import android.text.TextUtils;

import app.di.AppComponent3;
import app.di.AppComponent4;
import app.settings2.AppSettings;
import app.util.Values;

import java.text.SimpleDateFormat;

public class AppVersionTracker {
    public static AppVersionTracker instance = null;

    public int versionCode;
    public long lastUpdateTime;
    public AppSettings preferences;

    public AppVersionTracker() {
        this.preferences = ((AppComponent3) AppComponent4.getInstance().graph).accountRepository.get();
        // The saved value holds fields joined by "|", and only the first field, the version, is
        // read here. A saved "5.1|..." checked against a running 5.2 triggers a save.
        String savedInstallInfo = this.preferences.mainPrefs.getString("current_version_installed_time", null);
        SimpleDateFormat dateFormat = Values.DATE_FORMAT;
        if (!TextUtils.isEmpty(savedInstallInfo)) {
            String[] info = savedInstallInfo.split("\\|");
            if (!this.preferences.appInfo.version.equals(info[0])) {
                this.preferences.saveCurrentVersionInfo();
            }
        } else {
            this.preferences.saveCurrentVersionInfo();
        }

    }

    public static AppVersionTracker getInstance() {
        if (instance == null)
            synchronized (AppVersionTracker.class) {
                if (instance == null)
                    instance = new AppVersionTracker();
            }

        return instance;
    }
}
