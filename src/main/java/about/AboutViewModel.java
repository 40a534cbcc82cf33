package about;

import android.content.Context;

import com.bdfm.bdmag.android.R;

import app.settings2.AppConfig2;

/**
 * What the About screen shows of the app: its logo (the app's icon, null when it has none) and
 * its version line ("Version 5.1 (5010)": the pref_version label, the version name and the build
 * number).
 */
public final class AboutViewModel {
    public final Number logo;
    public final String version;

    public AboutViewModel(Context context, AppConfig2 generalInfo) {
        int icon = context.getApplicationInfo().icon;
        this.logo = icon != 0 ? Integer.valueOf(icon) : null;
        this.version = context.getString(R.string.pref_version_caption, context.getString(R.string.pref_version),
                generalInfo.version + " (" + generalInfo.getVersionCode() + ")");
    }
}
