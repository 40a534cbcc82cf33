/*
 * Converts between BookSearchAggregatesLanguageDataResponse and a JSON object with the keys
 * alpha2, code and name, using one String adapter for all three fields. fromJson reads the keys in
 * any order and matches each against options by index. It skips unknown keys, then builds the
 * object once the whole object has been read. toJson writes the three keys in a fixed order.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BookSearchAggregatesLanguageDataResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookSearchAggregatesLanguageDataResponse>() {

    /**
     * The order here fixes the indices that selectName returns: 0 is alpha2, 1 is code, 2 is name,
     * and -1 is any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("alpha2",
        "code",
        "name"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "alpha2")

    override fun fromJson(reader: JsonReader): BookSearchAggregatesLanguageDataResponse {
        var alpha2: String? = null
        var code: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with unexpectedNull instead of being stored, so
                // a null value is reported differently from an absent key.
                0 -> alpha2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alpha2",
                    "alpha2", reader)
                1 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
                    "code", reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "name", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, and missingProperty reports it. If a
        // key repeats, the last value read wins.
        return BookSearchAggregatesLanguageDataResponse(
                alpha2 = alpha2 ?: throw Util.missingProperty("alpha2", "alpha2", reader),
                code = code ?: throw Util.missingProperty("code", "code", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BookSearchAggregatesLanguageDataResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("alpha2")
        stringAdapter.toJson(writer, value.alpha2)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String = buildString(64) {
        append("GeneratedJsonAdapter(").append("BookSearchAggregatesLanguageDataResponse")
        append(')')
    }
}
