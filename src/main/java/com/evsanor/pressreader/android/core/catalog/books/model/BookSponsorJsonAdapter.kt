/*
 * Reads and writes BookSponsor as a JSON object with the keys id and name, both required strings,
 * and skips any other keys while reading. A single String adapter handles both fields. A JSON null
 * fails at that key with unexpectedNull, while a key that never appears fails after the object is
 * closed with missingProperty.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class BookSponsorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookSponsor>() {

    /**
     * Index 0 is id and 1 is name, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "id")

    override fun fromJson(reader: JsonReader): BookSponsor {
        var id: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
            }
        }
        reader.endObject()
        // If both keys are missing, the error names id, because it is checked first.
        return BookSponsor(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    /**
     * Writes id then name every time; a null value throws rather than emitting JSON null.
     */
    override fun toJson(writer: JsonWriter, value: BookSponsor?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer,
                value.id)
        writer.name("name")
        stringAdapter.toJson(writer,
                value.name)
        writer.endObject()
            }

    override fun toString(): String = "GeneratedJsonAdapter(BookSponsor)"
    }
