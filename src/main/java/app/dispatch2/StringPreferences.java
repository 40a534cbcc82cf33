/*
 * Stores one string preference under the key with apply(), which returns before the disk write
 * finishes.
 */
package app.dispatch2;

import android.content.SharedPreferences;

public final class StringPreferences {
    public static void putString(SharedPreferences sharedPreferences, String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
