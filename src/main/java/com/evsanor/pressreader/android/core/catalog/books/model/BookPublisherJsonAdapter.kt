/*
 * Converts BookPublisher to and from JSON objects keyed id, name and description, and skips
 * unknown keys. fromJson records in mask0 which of the optional keys appeared. If both did, it
 * calls the plain constructor; otherwise it calls a reflected default-filling constructor cached
 * in constructorRef. id must be present and non-null, and toJson always writes all three keys in a
 * fixed order.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

class BookPublisherJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookPublisher>() {

    /**
     * selectName returns an index into this list, so branches 0, 1 and 2 below mean id, name and
     * description; reordering keys means renumbering them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "description"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, kotlin.collections.emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "name")

    /**
     * Set on the first read that lacks name or description and reused afterwards; two first reads
     * at once may each look it up and store it.
     */
    @Volatile
    private var constructorRef: Constructor<BookPublisher>? = null

    override fun fromJson(reader: JsonReader): BookPublisher {
        var id: Int? = null
        var name: String? = null
        var description: String? = null
        // Every bit starts set; reading name clears bit 1 and reading description clears bit 2,
        // while bit 0 for id is never touched.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }
                2 -> {
                    description = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -5
                }
            }
        }
        reader.endObject()
        // -7 is -1 with bits 1 and 2 cleared. If only name appeared, mask0 stays -3, and the
        // still-set bit 2 tells the constructor to use the default for description.
        if (mask0 == -7) {
            return BookPublisher(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                description = description
            )
        } else {
            // Some optional properties were absent: use the synthetic constructor that applies defaults.
            @Suppress("UNCHECKED_CAST")
            val constructor = this.constructorRef ?: BookPublisher::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                    this@BookPublisherJsonAdapter.constructorRef = this
                 }
            // A key given as JSON null still clears its bit, so null is passed instead of the
            // default.
            return constructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name,
                description,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: BookPublisher?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer,
                value.name)
        writer.name("description")
        stringAdapter.toJson(writer,
                value.description)
        writer.endObject()
            }

    override fun toString(): String = "GeneratedJsonAdapter(BookPublisher)"
    }
