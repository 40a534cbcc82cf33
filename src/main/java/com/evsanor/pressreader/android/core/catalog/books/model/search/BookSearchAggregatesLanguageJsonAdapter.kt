/*
 * Reads and writes BookSearchAggregatesLanguage as a JSON object with include, sort and expand.
 * When reading, include is optional and may be null, while sort and expand must be present and
 * non-null. Unknown keys are skipped. Writing emits all three keys in the same order every time.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BookSearchAggregatesLanguageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookSearchAggregatesLanguage>() {

    private val options: JsonReader.Options = JsonReader.Options.of("include",
        "sort",
        "expand"
    )

    /**
     * This list adapter's result is stored without a null check, so an explicit null include ends
     * up as null, just as an absent one does.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "include")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "sort")

    /**
     * It is looked up with the primitive boolean type, which matches the non-null expand property.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "expand")

    override fun fromJson(reader: JsonReader): BookSearchAggregatesLanguage {
        var include: List<String>? = null
        var sort: String? = null
        var expand: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> include = listOfStringAdapter.fromJson(reader)
                1 -> sort = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sort",
                    "sort", reader)
                2 -> expand = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expand",
                    "expand", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"sort":"name","include":["en"]} without expand fails at missingProperty for
        // expand, even though sort and include were read.
        return BookSearchAggregatesLanguage(
                include = include,
                sort = sort ?: throw Util.missingProperty("sort", "sort", reader),
                expand = expand ?: throw Util.missingProperty("expand", "expand", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BookSearchAggregatesLanguage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("include")
        // value.include may be null. The include key is written either way, and the list adapter
        // decides what appears as its value.
        listOfStringAdapter.toJson(writer, value.include)
        writer.name("sort")
        stringAdapter.toJson(writer, value.sort)
        writer.name("expand")
        booleanAdapter.toJson(writer, value.expand)
        writer.endObject()
    }

    override fun toString(): String = buildString(64) {
        append("GeneratedJsonAdapter(").append("BookSearchAggregatesLanguage")
        append(')')
    }
}
