/*
 * Writes one int preference and saves it asynchronously through apply().
 */
package app.gallery;

import android.content.SharedPreferences;

public final class PreferenceWriter {

    public static void putInt(SharedPreferences preferences, String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
