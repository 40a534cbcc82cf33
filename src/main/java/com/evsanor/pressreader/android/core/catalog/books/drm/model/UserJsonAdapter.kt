/*
 * Converts between a JSON object and a User: fromJson matches each key against options by index,
 * skips unknown keys, and builds User after the object ends; toJson writes both fields back under
 * the same key names.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
    /**
     * Index order drives the when branches in fromJson: 0 is id and 1 is the context key, whose
     * JSON name differs from the property name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "https://www.pressreader.com/lcp/user/context")
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val contextAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "context")

    override fun fromJson(reader: JsonReader): User {
        reader.beginObject()

        var id: String? = null
        var context: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for id throws here, while an absent id is caught only
                    // after the loop.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> context = contextAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // context may stay null when absent, but a missing id makes missingProperty throw.
        return User(id = id ?: throw Util.missingProperty("id", "id", reader), context = context)
    }

    override fun toJson(writer: JsonWriter, value_: User?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, value_.id)
        writer.name("https://www.pressreader.com/lcp/user/context")
        this.contextAdapter.toJson(writer, value_.context)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(User)"
}
