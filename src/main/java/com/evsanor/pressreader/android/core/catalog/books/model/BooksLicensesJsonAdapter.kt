/*
 * Converts BooksLicenses to and from a JSON object whose only known key, items, holds an array. A
 * Moshi list adapter decodes that array one BookActiveLicense at a time. Reading skips any other
 * keys, and toJson writes items alone.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * A [JsonAdapter] for [BooksLicenses].
 */
internal class BooksLicensesJsonAdapter(moshi: Moshi) : JsonAdapter<BooksLicenses>() {

    /** The [JsonReader.Options] for the expected JSON fields. */
    private val options = JsonReader.Options.of(
        "items"
    )

    /** A [JsonAdapter] for adapting the JSON respresentation of [List<BookActiveLicense>]. */
    private val itemsAdapter = moshi.adapter<List<BookActiveLicense>>(
        Types.newParameterizedType(
            MutableList::class.java,
            BookActiveLicense::class.java
        ),
        emptySet(),
        "items"
    )

    /**
     * An absent items key throws missingProperty and an explicit null throws unexpectedNull, so
     * the result never holds a null list. An empty array is accepted and gives an empty list.
     */
    override fun fromJson(reader: JsonReader): BooksLicenses {
        var items: List<BookActiveLicense>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items", reader)
                -1 -> {
                    // Skipping both the name and its value keeps the reader on the next key when
                    // the JSON has fields the model does not declare.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BooksLicenses(
            items = items ?: throw Util.missingProperty("items", "items", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BooksLicenses?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        itemsAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(BooksLicenses)"
}
