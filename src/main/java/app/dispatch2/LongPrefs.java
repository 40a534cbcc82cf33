/*
 * Stores one long under a key, committing asynchronously through SharedPreferences.Editor.apply.
 */
package app.dispatch2;

import android.content.SharedPreferences;

public final class LongPrefs {
	public static void putLong(SharedPreferences preferences, String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}
}
