/*
 * Converts a Document to and from a JSON object keyed id, title, language, readingDirection,
 * ownerId, thumbnail and formats. Each member goes through a delegate adapter fetched from the
 * Moshi instance once, at construction, so the nested thumbnail and formats list are handled by
 * whatever adapters Moshi supplies for those types. fromJson accepts keys in any order, skips
 * unknown ones and requires only id and title. toJson writes all seven members in a fixed order.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class DocumentJsonAdapter(moshi: Moshi) : JsonAdapter<Document>() {
    /**
     * Key order here fixes the index selectName returns, so the when branches in fromJson must
     * match it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "title", "language", "readingDirection", "ownerId", "thumbnail", "formats")

    /**
     * id is typed Any, so any JSON value is accepted; with Moshi's standard object adapter a
     * number such as 42 is read back as the Double 42.0.
     */
    private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "language")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "ownerId")

    private val nullableThumbnailAdapter: JsonAdapter<Document.Thumbnail?> =
        moshi.adapter(Document.Thumbnail::class.java, emptySet(), "thumbnail")

    private val nullableListOfNullableFormatAdapter: JsonAdapter<List<Document.Format>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Document.Format::class.java),
            emptySet(), "formats"
        )

    override fun toString(): String = "GeneratedJsonAdapter(Document)"

    override fun fromJson(reader: JsonReader): Document {
        reader.beginObject()
        var id: Any? = null
        var title: String? = null
        var language: String? = null
        var readingDirection: String? = null
        var ownerId: Int? = null
        var thumbnail: Document.Thumbnail? = null
        var formats: List<Document.Format>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name and its whole value,
                    // nested or not, are both skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = anyAdapter.fromJson(reader)
                    // An explicit null for a required member fails here with the reader's path.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                // Optional members end up null both for an explicit null and for a missing key.
                2 -> language = nullableStringAdapter.fromJson(reader)
                3 -> readingDirection = nullableStringAdapter.fromJson(reader)
                4 -> ownerId = nullableIntAdapter.fromJson(reader)
                5 -> thumbnail = nullableThumbnailAdapter.fromJson(reader)
                6 -> formats = nullableListOfNullableFormatAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Checked after endObject so every key has had its chance to appear; {"title":"A"} fails
        // here for lacking id.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        }
        return Document(
            id,
            title,
            language,
            readingDirection,
            ownerId,
            thumbnail,
            formats
        )
    }

    override fun toJson(writer: JsonWriter, document: Document?) {
        if (document == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null optionals are passed to the writer; whether their names appear follows its
        // serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        anyAdapter.toJson(writer, document.id)
        writer.name("title")
        stringAdapter.toJson(writer, document.title)
        writer.name("language")
        nullableStringAdapter.toJson(writer, document.language)
        writer.name("readingDirection")
        nullableStringAdapter.toJson(writer, document.readingDirection)
        writer.name("ownerId")
        nullableIntAdapter.toJson(writer, document.ownerId)
        writer.name("thumbnail")
        nullableThumbnailAdapter.toJson(writer, document.thumbnail)
        writer.name("formats")
        nullableListOfNullableFormatAdapter.toJson(writer, document.formats)
        writer.endObject()
    }
}
