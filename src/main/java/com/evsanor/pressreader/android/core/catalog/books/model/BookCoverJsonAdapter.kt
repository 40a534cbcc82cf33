/*
 * Converts BookCover to and from JSON objects with Moshi, reading the keys imageId and contentType
 * through one shared String adapter. fromJson records which keys appeared in a bit mask. When both
 * appeared it uses the plain constructor; otherwise it uses Kotlin's default-argument constructor,
 * found by reflection and cached in constructorRef. toJson writes both keys in a fixed order and
 * refuses a null value.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookCoverJsonAdapter(moshi: Moshi) : JsonAdapter<BookCover>() {
    /**
     * Position in this list is the index selectName returns, and also the bit that index clears in
     * mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("imageId", "contentType")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "imageId")

    @Volatile
    private var constructorRef: Constructor<BookCover>? = null

    override fun fromJson(reader: JsonReader): BookCover? {
        var imageId: String? = null
        var contentType: String? = null
        // A cleared bit marks a property read from JSON; the others take the constructor defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1 and is skipped together with its value, and a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    imageId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    contentType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both bits cleared means every property came from JSON. For example, if only imageId is
        // present, mask0 stays at ~0x1 (-2), so the reflective path runs and contentType keeps its
        // default.
        if (mask0 == 0x3.inv()) {
            return BookCover(imageId, contentType)
        } else {
            val localConstructor: Constructor<BookCover> = this.constructorRef
                ?: BookCover::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(imageId, contentType, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: BookCover?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("imageId")
        stringAdapter.toJson(writer, value.imageId)
        writer.name("contentType")
        stringAdapter.toJson(writer, value.contentType)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("BookCover").append(')')
    }
}
