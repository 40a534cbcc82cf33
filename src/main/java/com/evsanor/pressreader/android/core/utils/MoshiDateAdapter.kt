package com.evsanor.pressreader.android.core.utils

import annotations.JsonReading
import annotations.JsonWriting
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import dates.DateFormats
import java.util.Date

class MoshiDateAdapter : JsonAdapter<Date>() {

	@JsonReading
	override fun fromJson(reader: JsonReader): Date? {
		
		// Any failure, including a non-string token or an unparseable value, yields null instead
		// of throwing.
		return try {
			val dateAsString: String = reader.nextString()
			DateFormats.parse(dateAsString)
		} catch (e: Exception) {
			null
		}
	}

	@JsonWriting
	override fun toJson(writer: JsonWriter, value: Date?) {
		
		// A null date writes nothing, and Date.toString() output may not round-trip through
		// DateFormats.parse.
		value?.let { writer.value(it.toString()) }
	}
}
