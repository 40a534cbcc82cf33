/*
 * Maps JSON objects with id, count and data onto BookSearchAggregatesLanguageResponse, and all
 * three are required and non-null. The nested data object is handed to the
 * BookSearchAggregatesLanguageDataResponse adapter taken from the same Moshi instance. Reading one
 * entry therefore also enforces that adapter's alpha2, code and name checks. Unknown keys are
 * skipped, and writing emits id, count and data in that order.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BookSearchAggregatesLanguageResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookSearchAggregatesLanguageResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "count",
        "data"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * The primitive int type matches the non-null Int count.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "count")

    /**
     * Resolved from moshi, so the nested data object uses whichever adapter Moshi supplies for
     * that class.
     */
    private val dataResponseAdapter: JsonAdapter<BookSearchAggregatesLanguageDataResponse> =
            moshi.adapter(BookSearchAggregatesLanguageDataResponse::class.java, emptySet(), "data"
            )

    override fun fromJson(reader: JsonReader): BookSearchAggregatesLanguageResponse {
        var id: String? = null
        var count: Int? = null
        var data: BookSearchAggregatesLanguageDataResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                    "id", reader)
                1 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count",
                    "count", reader)
                // Util takes the Kotlin property name first and the JSON key second, which is why
                // data_ and data differ here.
                2 -> data = dataResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
                    "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A count of 0 is accepted, since only an absent or null value is rejected.
        // missingProperty fires for the first required key, in this order, that never appeared.
        return BookSearchAggregatesLanguageResponse(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                count = count ?: throw Util.missingProperty("count", "count", reader),
                data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BookSearchAggregatesLanguageResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("count")
        intAdapter.toJson(writer, value.count)
        writer.name("data")
        dataResponseAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = buildString(64) {
        append("GeneratedJsonAdapter(").append("BookSearchAggregatesLanguageResponse")
        append(')')
    }
}
