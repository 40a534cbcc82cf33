/*
 * Computes SDK_FLAGS once, when the class loads, from the running Android version.
 */
package app.measurement;

import android.os.Build;

public final class SdkCodenameFlags 
{
    /** 0x02000000 on Android S and later, including S-Z preview codenames on R; otherwise 0. */
    public static final int SDK_FLAGS;

    static 
    {
        int flags = 0;
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) 
        {
            flags = 0x02000000;
        } 
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) 
        {
            String codename = Build.VERSION.CODENAME;
            // On API level R, a one-letter codename from S to Z sets the flag; for example,
            // codename "S" gives 0x02000000, while "REL" has length 3 and gives 0.
            if (codename.length() == 1 && codename.charAt(0) >= 'S' && codename.charAt(0) <= 'Z') 
            {
                flags = 0x02000000;
            }
        }
        SDK_FLAGS = flags;
    }
}
