/*
 * Maps BookPagedResult to and from a JSON object with the keys items, meta and continuationToken.
 * fromJson reads them with list, metadata and string adapters and marks each key seen by clearing
 * a bit in mask0. It uses the plain constructor only when all three keys appeared; otherwise it
 * calls Kotlin's default-argument constructor, found by reflection and kept in constructorRef.
 * toJson writes the three properties back in the same order.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookPagedResultJsonAdapter(moshi: Moshi) : JsonAdapter<BookPagedResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items", "meta",
        "continuationToken")
    /**
     * Each element of items is decoded by the adapter Moshi holds for Book.
     */
    private val listAdapter: JsonAdapter<List<Book>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            Book::class.java), emptySet(), "items")
    private val metaAdapter: JsonAdapter<PagedResultMetadata?> =
        moshi.adapter(PagedResultMetadata::class.java, emptySet(), "meta")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "continuationToken")

    @Volatile
    private var constructorRef: Constructor<BookPagedResult>? = null

    override fun fromJson(reader: JsonReader): BookPagedResult? {
        var items: List<Book>? = null
        var meta: PagedResultMetadata? = null
        var continuationToken: String? = null
        // A cleared bit marks a property read from JSON; the others take the constructor defaults
        var mask0 = -1
        reader.beginObject()
        // Unknown keys are skipped, and a repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    items = listAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    meta = metaAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    continuationToken = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // ~0x7 means all three keys were read. For example, a page with items and meta but no
        // continuationToken leaves bit 2 set, so the reflective constructor supplies that default.
        if (mask0 == 0x7.inv()) {
            return BookPagedResult(items, meta, continuationToken)
        } else {
            val localConstructor: Constructor<BookPagedResult> = this.constructorRef
                ?: BookPagedResult::class.java.getDeclaredConstructor(List::class.java,
                    PagedResultMetadata::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            return localConstructor.newInstance(items, meta, continuationToken, mask0, null)
        }
    }

    /**
     * A null page throws here; wrap the adapter in nullSafe to write null.
     */
    override fun toJson(writer: JsonWriter, value: BookPagedResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        // Reads the items field directly, so a null list is written as null rather than as the
        // empty list getItems would return.
        listAdapter.toJson(writer, value.items)
        writer.name("meta")
        metaAdapter.toJson(writer, value.meta)
        writer.name("continuationToken")
        stringAdapter.toJson(writer, value.continuationToken)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("BookPagedResult").append(')')
    }
}
