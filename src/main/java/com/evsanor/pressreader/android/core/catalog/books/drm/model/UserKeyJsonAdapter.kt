/*
 * Reads and writes a UserKey as a JSON object with one key_check string; fromJson skips any other
 * keys, and toJson always emits key_check.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class UserKeyJsonAdapter(moshi: Moshi) : JsonAdapter<UserKey>() {
    private val options: JsonReader.Options = JsonReader.Options.of("key_check")
    private val keyCheckAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "keyCheck")

    override fun fromJson(reader: JsonReader): UserKey {
        reader.beginObject()

        var keyCheck: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // keyCheck is non-null, so a JSON null throws here; the error names both the
                    // property and the JSON key.
                    keyCheck =
                        keyCheckAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "keyCheck",
                            "key_check",
                            reader
                        )
                }
            }
        }
        reader.endObject()

        // If key_check never appeared, keyCheck is still null after the loop, so missingProperty
        // throws instead of building the object.
        return UserKey(
            keyCheck = keyCheck ?: throw Util.missingProperty("keyCheck", "key_check", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserKey?) {
        // This adapter rejects nulls itself, so callers must wrap it with nullSafe() to write
        // them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key_check")
        keyCheckAdapter.toJson(writer, value_.keyCheck)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UserKey)"
}
