/*
 * Converts a Document.Format.Page to and from a JSON object. The object has the integer members
 * pageNumber, width and height, an optional imageId string and an optional elements list whose
 * items go through the adapter Moshi supplies for Document.Format.Element. The three integers are
 * required, and the last two members may be absent or null. fromJson reads keys in any order into
 * nullable locals, skips unknown keys, then checks the required ones before building the Page.
 * toJson writes all five members in a fixed order.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class Document_Format_PageJsonAdapter(moshi: Moshi) : JsonAdapter<Document.Format.Page>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("pageNumber", "width", "height", "imageId", "elements")

    /**
     * One Int adapter serves pageNumber, width and height.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "pageNumber")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "imageId")

    /**
     * A missing or null elements member leaves the Page with a null list, while an empty JSON
     * array gives an empty list.
     */
    private val nullableListOfElementAdapter: JsonAdapter<List<Document.Format.Element>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Document.Format.Element::class.java
            ),
            emptySet(), "elements"
        )

    override fun toString(): String = "GeneratedJsonAdapter(Document.Format.Page)"

    override fun fromJson(reader: JsonReader): Document.Format.Page {
        reader.beginObject()
        var pageNumber: Int? = null
        var width: Int? = null
        var height: Int? = null
        var imageId: String? = null
        var elements: List<Document.Format.Element>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    pageNumber = intAdapter.fromJson(reader)
                    if (pageNumber == null) {
                        throw Util.unexpectedNull("pageNumber", "pageNumber", reader)
                    }
                }
                1 -> {
                    width = intAdapter.fromJson(reader)
                    if (width == null) {
                        throw Util.unexpectedNull("width", "width", reader)
                    }
                }
                2 -> {
                    height = intAdapter.fromJson(reader)
                    if (height == null) {
                        throw Util.unexpectedNull("height", "height", reader)
                    }
                }
                // Optional: imageId is null whether the key is absent or explicitly null.
                3 -> imageId = nullableStringAdapter.fromJson(reader)
                4 -> elements = nullableListOfElementAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Required keys are checked in order, so {"width":1,"height":2} fails on pageNumber.
        if (pageNumber == null) {
            throw Util.missingProperty("pageNumber", "pageNumber", reader)
        }
        if (width == null) {
            throw Util.missingProperty("width", "width", reader)
        }
        if (height == null) {
            throw Util.missingProperty("height", "height", reader)
        }
        return Document.Format.Page(
            pageNumber, width, height, imageId, elements
        )
    }

    override fun toJson(writer: JsonWriter, page: Document.Format.Page?) {
        if (page == null) {
            // Rejects null; callers that need a JSON null wrap the adapter with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pageNumber")
        intAdapter.toJson(writer, page.pageNumber)
        writer.name("width")
        intAdapter.toJson(writer, page.width)
        writer.name("height")
        intAdapter.toJson(writer, page.height)
        writer.name("imageId")
        nullableStringAdapter.toJson(writer, page.imageId)
        writer.name("elements")
        // Null optionals are handed to the writer as null; whether the name then appears follows
        // its serializeNulls setting.
        nullableListOfElementAdapter.toJson(writer, page.elements)
        writer.endObject()
    }
}
