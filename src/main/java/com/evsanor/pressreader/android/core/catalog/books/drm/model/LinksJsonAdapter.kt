/*
 * Converts Links objects. rel and href must be non-null strings, while for type, title, length and
 * hash a JSON null and an absent key both end up as null. Reading collects values into locals and
 * builds Links only after endObject, and writing emits all six names in a fixed order.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LinksJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Links>() {
    private val options: JsonReader.Options = JsonReader.Options.of("rel", "href", "type", "title", "length",
        "hash")

    /**
     * This non-null String adapter serves both rel and href.
     */
    private val relAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
        "rel")

    /**
     * The nullable String adapter is shared by type, title and hash.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
            String::class.java, emptySet(), "type")

    /**
     * javaObjectType asks for the boxed Integer, whose adapter can return null. A number that is
     * not an integer fails inside the adapter.
     */
    private val lengthAdapter: JsonAdapter<Int?> =
            moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "length")

    override fun fromJson(reader: JsonReader): Links {
        var rel: String? = null
        var href: String? = null
        var type: String? = null
        var title: String? = null
        var length: Int? = null
        var hash: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> rel = relAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("rel", "rel", reader)
                1 -> href = relAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("href", "href", reader)
                // Optional fields skip the unexpectedNull check, so a later null for the same key
                // overwrites an earlier value.
                2 -> type = stringAdapter.fromJson(reader)
                3 -> title = stringAdapter.fromJson(reader)
                4 -> length = lengthAdapter.fromJson(reader)
                5 -> hash = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only rel and href can throw missingProperty, and rel is checked first.
        return Links(
            rel = rel ?: throw Util.missingProperty("rel", "rel", reader),
            href = href ?: throw Util.missingProperty("href", "href", reader),
            type = type,
            title = title,
            length = length,
            hash = hash
        )
    }

    override fun toJson(writer: JsonWriter, value_: Links?) {
        if (value_ == null) {
            throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rel")
        relAdapter.toJson(writer, value_.rel)
        writer.name("href")
        relAdapter.toJson(writer, value_.href)
        // The name of a null optional field is still written. Whether the pair appears in the
        // output depends on the writer's serializeNulls setting.
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("length")
        lengthAdapter.toJson(writer, value_.length)
        writer.name("hash")
        stringAdapter.toJson(writer, value_.hash)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Links)"
}
