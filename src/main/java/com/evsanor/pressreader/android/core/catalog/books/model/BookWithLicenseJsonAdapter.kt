/*
 * Reads and writes a BookWithLicense as a JSON object with the keys book and license. Moshi
 * supplies the nested adapters when this adapter is built. fromJson walks the object's keys in any
 * order and keeps each value in a local, then builds the result once the object is closed. toJson
 * writes both keys in a fixed order.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.evsanor.pressreader.android.core.catalog.books.drm.model.License
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A [JsonAdapter] for [BookWithLicense].
 */
internal class BookWithLicenseJsonAdapter(moshi: Moshi) : JsonAdapter<BookWithLicense>() {

    /** The [JsonReader.Options] for the expected JSON fields. */
    private val options = JsonReader.Options.of(
        "book",
        "license"
    )

    /** A [JsonAdapter] for adapting the JSON respresentation of [Book]. */
    private val bookAdapter = moshi.adapter<Book>(
        Book::class.java,
        emptySet(),
        "book"
    )

    /** A [JsonAdapter] for adapting the JSON respresentation of [License]. */
    private val licenseAdapter = moshi.adapter<License?>(
        License::class.java,
        emptySet(),
        "license"
    )

    /**
     * Book must be present and non-null. License may be absent or null, and both cases give null.
     * If a key repeats, its last value wins.
     */
    override fun fromJson(reader: JsonReader): BookWithLicense {
        var book: Book? = null
        var license: License? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> book = bookAdapter.fromJson(reader) ?: throw Util.unexpectedNull("book", "book", reader)
                1 -> license = licenseAdapter.fromJson(reader)
                -1 -> {
                    // Keys not listed in options give -1. Both the name and its value, nested or
                    // not, are skipped so the reader stays positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return BookWithLicense(
            book = book ?: throw Util.missingProperty("book", "book", reader),
            license = license // license is actually nullable
        )
    }

    override fun toJson(writer: JsonWriter, value: BookWithLicense?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("book")
        bookAdapter.toJson(writer, value.book)
        writer.name("license")
        licenseAdapter.toJson(writer, value.license)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(BookWithLicense)"
}
