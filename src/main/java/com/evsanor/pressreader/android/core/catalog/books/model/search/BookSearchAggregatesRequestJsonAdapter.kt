/*
 * Reads and writes BookSearchAggregatesRequest, where both language and category are optional and
 * default to null. fromJson records in a bit mask which keys it saw. When any key is missing, it
 * calls the Kotlin default-argument constructor through reflection so the declared defaults apply.
 * That constructor is looked up once and cached in constructorRef for later reads.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookSearchAggregatesRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookSearchAggregatesRequest>() {

    /**
     * Volatile so that a constructor cached by one thread is visible to others. Two threads racing
     * only repeat the lookup, and both get a constructor for the same signature.
     */
    @Volatile
    private var constructorRef: Constructor<BookSearchAggregatesRequest>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("language",
        "category"
    )

    private val languageAdapter: JsonAdapter<BookSearchAggregatesLanguage?> =
            moshi.adapter(BookSearchAggregatesLanguage::class.java, emptySet(), "language")

    private val categoryAdapter: JsonAdapter<BookSearchAggregatesCategory?> =
            moshi.adapter(BookSearchAggregatesCategory::class.java, emptySet(), "category")

    override fun fromJson(reader: JsonReader): BookSearchAggregatesRequest {
        var language: BookSearchAggregatesLanguage? = null
        var category: BookSearchAggregatesCategory? = null
        // All bits start set. Bit 0 is cleared once language is read and bit 1 once category is
        // read, and a bit still set means use the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    language = languageAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    category = categoryAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 has bits 0 and 1 cleared, meaning both keys appeared and the plain constructor is
        // enough. Example: JSON with only category gives -1 and ~2 = -3, so the reflective path
        // runs with mask -3.
        return if (mask0 == -4) {
            BookSearchAggregatesRequest(
                    language = language,
                    category = category
            )
        } else {
            // The signature is the two properties, then the int mask, then the marker type that
            // the Kotlin synthetic default-argument constructor takes.
            val localConstructor: Constructor<BookSearchAggregatesRequest> =
                    this.constructorRef ?:
                    BookSearchAggregatesRequest::class.java.getDeclaredConstructor(
                            BookSearchAggregatesLanguage::class.java, BookSearchAggregatesCategory::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                            ).also {
                                this.constructorRef = it
                            }
            // The trailing null fills the marker parameter. Mask bits still set tell the
            // constructor which arguments to replace with their defaults.
            localConstructor.newInstance(language, category, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: BookSearchAggregatesRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("language")
        languageAdapter.toJson(writer, value.language)
        writer.name("category")
        categoryAdapter.toJson(writer, value.category)
        writer.endObject()
    }

    override fun toString(): String = buildString(64) {
        append("GeneratedJsonAdapter(").append("BookSearchAggregatesRequest")
        append(')')
    }
}
