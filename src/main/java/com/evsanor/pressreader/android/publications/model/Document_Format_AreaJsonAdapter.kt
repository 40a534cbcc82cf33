/*
 * Converts a Document.Format.Area to and from a JSON object whose four number members, x, y, width
 * and height, all go through one shared Double adapter. All four are required. fromJson fails on
 * an explicit null inside the read loop and on an absent key after it. Unknown keys are skipped.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class Document_Format_AreaJsonAdapter(moshi: Moshi) : JsonAdapter<Document.Format.Area>() {
    private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "width", "height")

    /**
     * One adapter serves all four members since they share the type; the "x" argument only labels
     * errors Moshi reports for this adapter.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "x")

    override fun toString(): String = "GeneratedJsonAdapter(Document.Format.Area)"

    override fun fromJson(reader: JsonReader): Document.Format.Area {
        reader.beginObject()
        // Nullable locals record which keys have been seen, with null meaning not yet read.
        var x: Double? = null
        var y: Double? = null
        var width: Double? = null
        var height: Double? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    x = doubleAdapter.fromJson(reader)
                    if (x == null) {
                        throw Util.unexpectedNull("x", "x", reader)
                    }
                }
                1 -> {
                    y = doubleAdapter.fromJson(reader)
                    if (y == null) {
                        throw Util.unexpectedNull("y", "y", reader)
                    }
                }
                2 -> {
                    width = doubleAdapter.fromJson(reader)
                    if (width == null) {
                        throw Util.unexpectedNull("width", "width", reader)
                    }
                }
                3 -> {
                    height = doubleAdapter.fromJson(reader)
                    if (height == null) {
                        throw Util.unexpectedNull("height", "height", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Checks run in member order, so an empty object {} reports x as missing first.
        if (x == null) {
            throw Util.missingProperty("x", "x", reader)
        }
        if (y == null) {
            throw Util.missingProperty("y", "y", reader)
        }
        if (width == null) {
            throw Util.missingProperty("width", "width", reader)
        }
        if (height == null) {
            throw Util.missingProperty("height", "height", reader)
        }
        // By this point the checks have narrowed every local to a non-null Double.
        return Document.Format.Area(
            x.toDouble(), y, width, height
        )
    }

    override fun toJson(writer: JsonWriter, area: Document.Format.Area?) {
        if (area == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x")
        // Writes the members in the fixed order x, y, width, height, whatever key order fromJson
        // accepted.
        doubleAdapter.toJson(writer, area.x)
        writer.name("y")
        doubleAdapter.toJson(writer, area.y)
        writer.name("width")
        doubleAdapter.toJson(writer, area.width)
        writer.name("height")
        doubleAdapter.toJson(writer, area.height)
        writer.endObject()
    }
}
