/*
 * Maps JSON objects with optional category and language arrays onto BookSearchAggregatesResponse.
 * Each array goes to a List adapter that Moshi builds for the element type. A bit mask tracks
 * which keys were read, and if one is absent, the reflective default-argument constructor cached
 * in constructorRef fills in the default. Explicit nulls are accepted for both lists.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookSearchAggregatesResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookSearchAggregatesResponse>() {

    @Volatile
    private var constructorRef: Constructor<BookSearchAggregatesResponse>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("category",
        "language"
    )

    /**
     * Types.newParameterizedType builds List<BookSearchAggregatesCategoryResponse>, so Moshi
     * supplies a list adapter that reads each element with that class's adapter.
     */
    private val categoryAdapter: JsonAdapter<List<BookSearchAggregatesCategoryResponse>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    BookSearchAggregatesCategoryResponse::class.java), emptySet(), "category")

    /**
     * Each element goes through the BookSearchAggregatesLanguageResponse adapter, so a single
     * entry missing id, count or data makes the whole response fail.
     */
    private val languageAdapter: JsonAdapter<List<BookSearchAggregatesLanguageResponse>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    BookSearchAggregatesLanguageResponse::class.java), emptySet(), "language")

    override fun fromJson(reader: JsonReader): BookSearchAggregatesResponse {
        var category: List<BookSearchAggregatesCategoryResponse>? = null
        var language: List<BookSearchAggregatesLanguageResponse>? = null
        // Bit 0 tracks category and bit 1 tracks language. A cleared bit means the key was
        // present, even if its value was null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    category = categoryAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    language = languageAdapter.fromJson(reader)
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
        // Example: {"language":[]} clears only bit 1 and gives -3, so the reflective path runs and
        // category takes its default. An empty object keeps -1, so both lists use their defaults.
        return if (mask0 == -4) {
            BookSearchAggregatesResponse(
                    category = category,
                    language = language
            )
        } else {
            // Generic types are erased at runtime, so both list parameters are looked up as raw
            // List, followed by the int mask and the marker type.
            val localConstructor: Constructor<BookSearchAggregatesResponse> =
            this.constructorRef ?:
            BookSearchAggregatesResponse::class.java.getDeclaredConstructor(
                    List::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The null marker argument and the mask are passed after the two lists, matching the
            // signature looked up above.
            localConstructor.newInstance(category, language, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: BookSearchAggregatesResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category")
        categoryAdapter.toJson(writer, value.category)
        writer.name("language")
        languageAdapter.toJson(writer, value.language)
        writer.endObject()
    }

    override fun toString(): String = buildString(64) {
        append("GeneratedJsonAdapter(").append("BookSearchAggregatesResponse")
        append(')')
    }
}
