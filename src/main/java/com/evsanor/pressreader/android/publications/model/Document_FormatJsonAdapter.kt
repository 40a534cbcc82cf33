/*
 * Converts a Document.Format to and from a JSON object with the keys contentType, contentId,
 * contentLength and pages. The pages value is handed to the adapter Moshi supplies for a list of
 * Document.Format.Page. No member is required: fromJson starts each at null, fills whichever keys
 * appear, skips unknown keys and always builds a Format. An empty object {} yields a Format with
 * all four members null.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class Document_FormatJsonAdapter(moshi: Moshi) : JsonAdapter<Document.Format>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("contentType", "contentId", "contentLength", "pages")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "contentType")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(), "contentLength"
        )

    private val nullableListOfNullablePageAdapter: JsonAdapter<List<Document.Format.Page>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Document.Format.Page::class.java
            ),
            emptySet(), "pages"
        )

    override fun toString(): String = "GeneratedJsonAdapter(Document.Format)"

    override fun fromJson(reader: JsonReader): Document.Format {
        reader.beginObject()
        var contentType: String? = null
        var contentId: String? = null
        var contentLength: Int? = null
        var pages: List<Document.Format.Page>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> contentType = nullableStringAdapter.fromJson(reader)
                1 -> contentId = nullableStringAdapter.fromJson(reader)
                2 -> contentLength = nullableIntAdapter.fromJson(reader)
                3 -> pages = nullableListOfNullablePageAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // There is no missing-property check, so absent keys just leave null in the result.
        return Document.Format(
            contentType,
            contentId,
            contentLength,
            pages
        )
    }

    override fun toJson(writer: JsonWriter, format: Document.Format?) {
        if (format == null) {
            // Rejects null; a nullSafe wrapper is needed to write a null Format.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all four names in a fixed order; null members follow the writer's serializeNulls
        // setting.
        writer.beginObject()
        writer.name("contentType")
        nullableStringAdapter.toJson(writer, format.contentType)
        writer.name("contentId")
        nullableStringAdapter.toJson(writer, format.contentId)
        writer.name("contentLength")
        nullableIntAdapter.toJson(writer, format.contentLength)
        writer.name("pages")
        nullableListOfNullablePageAdapter.toJson(writer, format.pages)
        writer.endObject()
    }
}
