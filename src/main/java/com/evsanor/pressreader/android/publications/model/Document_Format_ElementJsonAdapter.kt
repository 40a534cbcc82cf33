/*
 * Converts a Document.Format.Element to and from a JSON object. The object has the string members
 * url and type and an areas list whose items go through the adapter Moshi supplies for
 * Document.Format.Area. All three members are required. An explicit null fails inside the read
 * loop with the reader's path, and a key that never appears fails after the object closes. Unknown
 * keys are skipped, and toJson writes the three members in a fixed order.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class Document_Format_ElementJsonAdapter(moshi: Moshi) : JsonAdapter<Document.Format.Element>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "type", "areas")

    /**
     * Shared by url and type, which both hold non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    /**
     * The list must be non-null but may be empty; an empty JSON array passes every check and
     * yields an Element with no areas.
     */
    private val listOfAreaAdapter: JsonAdapter<List<Document.Format.Area>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Document.Format.Area::class.java
            ),
            emptySet(), "areas"
        )

    override fun toString(): String = "GeneratedJsonAdapter(Document.Format.Element)"

    override fun fromJson(reader: JsonReader): Document.Format.Element {
        reader.beginObject()
        var url: String? = null
        var type: String? = null
        var areas: List<Document.Format.Area>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returned -1 without consuming the name, so both the name and its
                    // value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    url = stringAdapter.fromJson(reader)
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
                    }
                }
                1 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                2 -> {
                    areas = listOfAreaAdapter.fromJson(reader)
                    if (areas == null) {
                        throw Util.unexpectedNull("areas", "areas", reader)
                    }
                }
            }
        }
        reader.endObject()
        // For {"url":"u","type":"t"} the loop ends with areas still null, and this chain throws
        // for areas.
        if (url == null) {
            throw Util.missingProperty("url", "url", reader)
        }
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        if (areas == null) {
            throw Util.missingProperty("areas", "areas", reader)
        }
        return Document.Format.Element(
            url,
            type,
            areas
        )
    }

    override fun toJson(writer: JsonWriter, element: Document.Format.Element?) {
        if (element == null) {
            // A null Element must go through a nullSafe wrapper instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, element.url)
        writer.name("type")
        stringAdapter.toJson(writer, element.type)
        writer.name("areas")
        listOfAreaAdapter.toJson(writer, element.areas)
        writer.endObject()
    }
}
