package app.measurement;

import android.os.Build;

/** Utility class to check the Android SDK version.  */
public final class SdkVersionCheck 
{

    /** Returns true if the running SDK version is Android Nougat (API 24) or later  */
    public static boolean isNougatOrLater() 
    {
        // Build.VERSION_CODES.N is API level 24, so this is true on 24 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
