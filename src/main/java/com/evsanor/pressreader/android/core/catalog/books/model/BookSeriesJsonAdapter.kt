/*
 * Converts BookSeries to and from JSON objects keyed id, title, subtitle and number, in any key
 * order. fromJson tracks in mask0 which of the three optional keys appeared. It then calls the
 * plain constructor when all three did, and otherwise a reflected default-filling constructor
 * cached in constructorRef. id must be present and non-null, and toJson always writes the four
 * keys in a fixed order.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

class BookSeriesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookSeries>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "title",
        "subtitle",
        "number"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, kotlin.collections.emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "title")

    /**
     * Filled on the first read that lacks an optional key and reused afterwards, so the reflective
     * lookup normally happens once.
     */
    @Volatile
    private var constructorRef: Constructor<BookSeries>? = null

    override fun fromJson(reader: JsonReader): BookSeries {
        var id: Int? = null
        var title: String? = null
        var subtitle: String? = null
        var number: String? = null
        // Bits 1, 2 and 3 stand for title, subtitle and number and are cleared when their keys are
        // read; bit 0 for id stays set.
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
                    title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }
                2 -> {
                    subtitle = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -5
                }
                3 -> {
                    number = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -9
                }
            }
        }
        reader.endObject()
        // -15 is -1 with bits 1 to 3 cleared. For {"id":5,"title":"A"}, mask0 ends at -3, so bits
        // 2 and 3 remain set and subtitle and number take their null defaults.
        if (mask0 == -15) {
            return BookSeries(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title,
                subtitle = subtitle,
                number = number
            )
        } else {
            // Some optional properties were absent: use the synthetic constructor that applies defaults.
            @Suppress("UNCHECKED_CAST")
            val constructor = this.constructorRef ?: BookSeries::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                    this@BookSeriesJsonAdapter.constructorRef = this
                 }
            // Every default in BookSeries is null, so an absent key and an explicit JSON null give
            // the same result here.
            return constructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                title,
                subtitle,
                number,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: BookSeries?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("subtitle")
        stringAdapter.toJson(writer, value.subtitle)
        writer.name("number")
        stringAdapter.toJson(writer, value.number)
        writer.endObject()
            }

    override fun toString(): String = "GeneratedJsonAdapter(BookSeries)"
    }
