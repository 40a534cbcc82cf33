/*
 * Reads and writes BookProduct as a JSON object with the required keys id and name, both handled
 * by one String adapter. fromJson rejects a JSON null as soon as it is read and rejects a missing
 * key after the object closes. Because both keys are required, no default constructor is needed.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BookProductJsonAdapter(moshi: Moshi) : JsonAdapter<BookProduct>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")
    override fun fromJson(reader: JsonReader): BookProduct? {
        var id: String? = null
        var name: String? = null
        reader.beginObject()
        // Duplicate keys overwrite earlier values, and unknown keys are skipped with their values.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Util.unexpectedNull builds a JsonDataException naming the property and the
                    // reader path. It is thrown mid-object, leaving the rest of the object unread.
                    id = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("id",
                        "id", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("name",
                        "name", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checked after endObject. id is tested first, so an object with neither key reports only
        // id.
        if (id == null) {
            throw Util.missingProperty("id",
                "id", reader)
        }
        if (name == null) {
            throw Util.missingProperty("name",
                "name", reader)
        }
        return BookProduct(id, name)
    }

    override fun toJson(writer: JsonWriter, value: BookProduct?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("BookProduct").append(')')
    }
}
