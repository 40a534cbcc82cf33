/*
 * Maps BookContent to and from JSON through Moshi. fromJson reads the three optional keys in any
 * order and skips unknown ones. It marks each key it saw by clearing a bit in mask0. When all
 * three keys were present the plain constructor is used. Otherwise the Kotlin default-argument
 * constructor is looked up once by reflection, cached, and called with the mask so that absent
 * fields take their defaults.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class BookContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookContent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("contentId", "contentType",
            "size")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "contentId")

    /**
     * Boxed Long type, so a JSON null for "size" decodes to null instead of failing.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "size")

    @Volatile
    private var constructorRef: Constructor<BookContent>? = null

    override fun fromJson(reader: JsonReader): BookContent {
        var contentId: String? = null
        var contentType: String? = null
        var size: Long? = null
        // Each cleared bit marks a parameter that was read from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    contentId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    contentType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    size = longAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With bits 0-2 cleared the mask is 0xfffffff8; if only contentId arrived, bits 1 and 2
        // stay set and the mask is 0xfffffffe.
        if (mask0 == 0xfffffff8.toInt()) {
            return BookContent(contentId = contentId, contentType = contentType,
                    size = size)
        } else {
            // Some values are missing: use the synthetic constructor that applies the defaults.
            val localConstructor: Constructor<BookContent> = this.constructorRef
                ?: BookContent::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Long::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The null argument fills the marker slot, which only serves to tell the synthetic
            // signature apart.
            return localConstructor.newInstance(contentId, contentType, size, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: BookContent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Fields are written in declaration order, and null values are handed to the nullable
        // adapters rather than skipped here.
        writer.name("contentId")
        stringAdapter.toJson(writer, value.contentId)

        writer.name("contentType")
        stringAdapter.toJson(writer, value.contentType)

        writer.name("size")
        longAdapter.toJson(writer, value.size)

        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("BookContent").append(')')
    }
}
