/*
 * Parses dates written in the style of Date.toString and writes them back with Date.toString.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LicenseMoshiDateAdapter: JsonAdapter<Date>() {

    /**
     * Month and day names are matched in the device locale.
     */
    val dateFormat = SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.getDefault())

    @FromJson
    override fun fromJson(reader: JsonReader): Date? {
        return try {
            // SimpleDateFormat is not thread-safe, so the shared instance is locked while parsing.
            synchronized(dateFormat) {
                dateFormat.parse(reader.nextString())
            }
        }
        catch (e: Exception) {
            null
        }
    }

    @ToJson
    override fun toJson(writer: JsonWriter, date: Date?) {
        date?.let { writer.value(it.toString())}
    }
}
