/*
 * Computes the PendingIntent mutability flag once, when the class loads, from the running SDK
 * level.
 */
package telemetry;

import android.os.Build;

public final class PendingIntentFlags {
    // PendingIntent.FLAG_MUTABLE on Android S and later (including S previews), otherwise 0
    public static final int mutableFlag;

    static {
        int i = Build.VERSION.SDK_INT;
        int i2 = 33554432;
        if (i < 31) {
            if (i >= 30) {
                String str = Build.VERSION.CODENAME;
                // On API 30, only a one-letter codename from S to Z counts as a preview of S or
                // later; for example, codename REL gives 0.
                if (str.length() != 1 || str.charAt(0) < 'S' || str.charAt(0) > 'Z') {
                    i2 = 0;
                }
            } else {
                i2 = 0;
            }
        }
        mutableFlag = i2;
    }
}
