package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * What the analytics payload tells about the device and the app: screen size in pixels, the
 * installed version and the user's language.
 */
public final class ClientInfo {
    public final Context context;
    /**
     * Format version of the reported values.
     */
    public final int version;

    public ClientInfo(Context context, int version) {
        this.context = context;
        this.version = version;
    }

    /**
     * Width by height of the display in pixels, for example "1080x1920".
     */
    public String screenSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * The installed version name, or an empty string when the package cannot be read.
     */
    public String appVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The default locale as a language tag, for example "en-US".
     */
    public String acceptLanguage() {
        return Locale.getDefault().toLanguageTag();
    }
}
