/*
 * Converts ContentKey to and from a JSON object with one required key, encrypted_value. Reading
 * loops over the object's keys, so they can come in any order, and keys it does not know are
 * skipped.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContentKeyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContentKey>() {
    /**
     * selectName returns a name's index in this list, so 0 means encrypted_value and any other
     * name yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("encrypted_value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(), "encryptedValue")

    override fun fromJson(reader: JsonReader): ContentKey {
        var encryptedValue: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null value fails here with unexpectedNull. An absent key fails
                // only after the object ends, and a repeated key keeps its last value.
                0 -> encryptedValue =
                        stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("encryptedValue", "encrypted_value", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ContentKey(
            encryptedValue = encryptedValue ?:
                    throw Util.missingProperty("encryptedValue", "encrypted_value", reader)
        )
    }

    /**
     * Null is rejected rather than written, so callers that want null output need the nullSafe
     * wrapper.
     */
    override fun toJson(writer: JsonWriter, value: ContentKey?) {
        value
                ?: throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("encrypted_value")
        stringAdapter.toJson(writer, value.encryptedValue)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ContentKey)"
}
