/*
 * Converts the JSON object for a book's active license into a BookActiveLicense and back, using
 * Moshi's streaming reader and writer. Reading matches each key against the fixed options table.
 * It sends the four string fields through one shared String adapter and the product and sponsor
 * objects through their own adapters, holding the results in locals until the object closes. All
 * six properties are required: a JSON null fails at once, while an absent key fails only after
 * endObject, when the constructor arguments are built.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BookActiveLicenseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookActiveLicense>() {
    /**
     * Index order here must match the when branches in fromJson: selectName returns 0 for "bookId"
     * through 5 for "orderId", and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "bookId",
        "product",
        "startDate",
        "expiryDate",
        "sponsor",
        "orderId")
    /**
     * Shared by all four string fields of the license.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "bookId")

    private val productAdapter: JsonAdapter<BookProduct> =
        moshi.adapter(BookProduct::class.java, emptySet(), "product")

    private val sponsorAdapter: JsonAdapter<BookSponsor> =
        moshi.adapter(BookSponsor::class.java, emptySet(), "sponsor")

    override fun fromJson(reader: JsonReader): BookActiveLicense {
        var bookId: String? = null
        var product: BookProduct? = null
        var startDate: String? = null
        var expiryDate: String? = null
        var sponsor: BookSponsor? = null
        var orderId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key repeated in the JSON is read again, and the later value replaces the
                // earlier one.
                0 ->
                    bookId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bookId", "bookId", reader)

                1 ->
                    product = productAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("product", "product", reader)

                2 ->
                    startDate = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("startDate", "startDate", reader)

                3 ->
                    expiryDate = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("expiryDate", "expiryDate", reader)

                4 ->
                    sponsor = sponsorAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sponsor", "sponsor", reader)

                5 ->
                    orderId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("orderId", "orderId", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each absent key throws here, so a payload missing only orderId, for example, is read to
        // the end before it fails.
        return BookActiveLicense(
            bookId = bookId ?: throw Util.missingProperty("bookId", "bookId", reader),
            product = product ?: throw Util.missingProperty("product", "product", reader),
            startDate = startDate ?: throw Util.missingProperty("startDate", "startDate", reader),
            expiryDate = expiryDate ?: throw Util.missingProperty(
                "expiryDate", "expiryDate",
                reader
            ),
            sponsor = sponsor ?: throw Util.missingProperty("sponsor", "sponsor", reader),
            orderId = orderId ?: throw Util.missingProperty("orderId", "orderId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BookActiveLicense?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table, whatever order they were read
        // in.
        writer.beginObject()
        writer.name("bookId")
        stringAdapter.toJson(writer, value.bookId)

        writer.name("product")
        productAdapter.toJson(writer, value.product)

        writer.name("startDate")
        stringAdapter.toJson(writer, value.startDate)

        writer.name("expiryDate")
        stringAdapter.toJson(writer, value.expiryDate)

        writer.name("sponsor")
        sponsorAdapter.toJson(writer, value.sponsor)

        writer.name("orderId")
        stringAdapter.toJson(writer, value.orderId)

        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("BookActiveLicense").append(')')
    }
}
