/*
 * Parses and writes PagedResultMetadata, whose two properties both have constructor defaults.
 * fromJson records in a bitmask which keys appeared. When both did, it calls the plain
 * constructor. Otherwise it calls the Kotlin synthetic default-argument constructor, found by
 * reflection and cached in constructorRef, so absent properties take their defaults. toJson writes
 * both keys.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A [JsonAdapter] for [PagedResultMetadata].
 */
internal class PagedResultMetadataJsonAdapter(moshi: Moshi) : JsonAdapter<PagedResultMetadata>() {

    /** The [JsonReader.Options] for the expected JSON fields. */
    private val options = JsonReader.Options.of(
        "total",
        "aggregates"
    )

    /** A [JsonAdapter] for adapting the JSON respresentation of [Int]. */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        kotlin.collections.emptySet(),
        "total"
    )

    /** A [JsonAdapter] for adapting the JSON respresentation of [BookSearchAggregatesResponse]. */
    private val nullableBookSearchAggregatesResponseAdapter: JsonAdapter<BookSearchAggregatesResponse?> = moshi.adapter(
        BookSearchAggregatesResponse::class.java,
        kotlin.collections.emptySet(),
        "aggregates"
    )

    override fun fromJson(reader: JsonReader): PagedResultMetadata {
        var total: Int? = null
        var aggregates: BookSearchAggregatesResponse? = null
        // Starts with every bit set. Bit 0 stands for total and bit 1 for aggregates, and a bit
        // that is still set means that property takes its default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    total = nullableIntAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null is
                    // kept rather than replaced by the default.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    aggregates = nullableBookSearchAggregatesResponseAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Clearing both bits leaves 0xFFFFFFFC, meaning every property was read. For example, with
        // only total present mask0 is 0xFFFFFFFE, so bit 1 is still set and aggregates takes its
        // default.
        if (mask0 == 0xFFFFFFFC.toInt()) {
            return PagedResultMetadata(
                total = total,
                aggregates = aggregates
            )
        } else {
            // Fields left unset fall back to the constructor defaults via the synthetic constructor
            val constructor = this.constructorRef ?: PagedResultMetadata::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                BookSearchAggregatesResponse::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The arguments follow the synthetic constructor's order: the property values, then
            // the mask, then null for the marker parameter.
            return constructor.newInstance(total, aggregates, mask0, null)
        }
    }

    /**
     * Volatile so a constructor cached by one thread is visible to the others. Concurrent first
     * calls may each look it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PagedResultMetadata>? = null

    override fun toJson(writer: JsonWriter, value: PagedResultMetadata?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("total")
        nullableIntAdapter.toJson(writer, value.total)

        writer.name("aggregates")
        nullableBookSearchAggregatesResponseAdapter.toJson(writer, value.aggregates)

        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(PagedResultMetadata)"
}
