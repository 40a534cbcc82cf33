package app.offline

import android.content.ContentValues
import com.evsanor.pressreader.android.core.DataStorageHelper

/**
 * Analytics payloads queued while offline, in the custom_analytics_offline table (key, payload),
 * to be sent once the connection is back.
 */
class OfflineAnalyticsStore(@JvmField val databaseHelper: DataStorageHelper) {

    /**
     * Goes through the rows queued under [key], oldest first: each row is handed to [handle]
     * (true stops the walk after that row) and deleted when [remove] says so.
     */
    operator fun invoke(key: String, handle: (ContentValues) -> Boolean, remove: (ContentValues) -> Boolean) {
        val database = databaseHelper.getDatabase() ?: return
        val rows = ArrayList<Pair<Long, ContentValues>>()
        database.rawQuery(
            "SELECT rowid, key, payload FROM custom_analytics_offline WHERE key = ? ORDER BY rowid",
            arrayOf(key)
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val values = ContentValues()
                values.put("key", cursor.getString(1))
                values.put("payload", cursor.getString(2))
                rows.add(cursor.getLong(0) to values)
            }
        }
        for ((rowId, values) in rows) {
            val stop = handle(values)
            if (remove(values)) {
                database.delete("custom_analytics_offline", "rowid = ?", arrayOf(rowId.toString()))
            }
            if (stop) {
                break
            }
        }
    }
}
