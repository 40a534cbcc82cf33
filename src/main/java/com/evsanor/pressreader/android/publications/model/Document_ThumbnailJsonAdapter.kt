/*
 * Converts a Document.Thumbnail to and from a JSON object with the keys width, height and imageId,
 * all optional. fromJson leaves any absent or null key as null, skips unknown keys and never fails
 * on a missing member, so {} gives a Thumbnail with three nulls. toJson writes the three members
 * in a fixed order.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Document_ThumbnailJsonAdapter(moshi: Moshi) : JsonAdapter<Document.Thumbnail>() {
    private val options: JsonReader.Options = JsonReader.Options.of("width", "height", "imageId")

    /**
     * The boxed Int type lets width and height be null, and one adapter serves both.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "width")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "imageId")

    override fun toString(): String = "GeneratedJsonAdapter(Document.Thumbnail)"

    override fun fromJson(reader: JsonReader): Document.Thumbnail {
        reader.beginObject()
        var width: Int? = null
        var height: Int? = null
        var imageId: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unmatched names stay unread after selectName, hence both skips.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> width = nullableIntAdapter.fromJson(reader)
                1 -> height = nullableIntAdapter.fromJson(reader)
                2 -> imageId = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Document.Thumbnail(
            width, height, imageId
        )
    }

    override fun toJson(writer: JsonWriter, thumbnail: Document.Thumbnail?) {
        if (thumbnail == null) {
            // Rejects null; writing a null thumbnail needs a nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("width")
        nullableIntAdapter.toJson(writer, thumbnail.width)
        writer.name("height")
        nullableIntAdapter.toJson(writer, thumbnail.height)
        writer.name("imageId")
        nullableStringAdapter.toJson(writer, thumbnail.imageId)
        writer.endObject()
    }
}
