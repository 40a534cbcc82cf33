/*
 * Converts Date values for Moshi: reading parses a JSON string through DateFormats, and writing
 * emits the Date's toString text.
 */
package com.evsanor.pressreader.android.core.utils

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import dateutil.DateFormats
import java.util.Date

class MoshiDateAdapter : JsonAdapter<Date>() {

	@FromJson
	override fun fromJson(reader: JsonReader): Date? {
		
		// Any failure, such as a token nextString rejects or text DateFormats cannot parse, yields
		// null instead of propagating.
		return try {
			val dateAsString: String = reader.nextString()
			DateFormats.parseDate(dateAsString)
		} catch (e: Exception) {
			null
		}
	}

	@ToJson
	override fun toJson(writer: JsonWriter, value: Date?) {
		
		// A null value produces no output from this method.
		value?.let { writer.value(it.toString()) }
	}
}
