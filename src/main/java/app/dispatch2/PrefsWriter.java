/*
 * Stores one boolean preference. apply() updates the in-memory values at once, writes to disk
 * asynchronously and reports no failure.
 */
package app.dispatch2;

import android.content.SharedPreferences;

public final class PrefsWriter {
    public static void putBoolean(SharedPreferences sharedPreferences, String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
