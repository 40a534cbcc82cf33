/*
 * Reads and writes Rights with every field optional, so no key is required and JSON null is
 * accepted for each one. Two shared adapters handle the fields: a boxed Int adapter for print and
 * copy, and whatever Date adapter the Moshi instance supplies for start and end.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

class RightsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Rights>() {
    private val options: JsonReader.Options = JsonReader.Options.of("print", "copy", "start", "end")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(
            Int::class.javaObjectType, emptySet(), "print")

    /**
     * Moshi supplies no default adapter for java.util.Date, so one must be registered on the Moshi
     * instance passed in.
     */
    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter<Date?>(Date::class.java, emptySet(), "start")

    override fun fromJson(reader: JsonReader): Rights {
        var print: Int? = null
        var copy: Int? = null
        var start: Date? = null
        var end: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> print = integerAdapter.fromJson(reader)
                1 -> copy = integerAdapter.fromJson(reader)
                2 -> start = dateAdapter.fromJson(reader)
                3 -> end = dateAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object yields Rights with all four fields null.
        return Rights(
                print = print,
                copy = copy,
                start = start,
                end = end
        )
    }

    override fun toJson(writer: JsonWriter, value_: Rights?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("print")
        integerAdapter.toJson(writer, value_.print)
        writer.name("copy")
        integerAdapter.toJson(writer, value_.copy)
        writer.name("start")
        // Dates are written through the same registered adapter, so that adapter sets their text
        // form.
        dateAdapter.toJson(writer, value_.start)
        writer.name("end")
        dateAdapter.toJson(writer, value_.end)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Rights)"
}
