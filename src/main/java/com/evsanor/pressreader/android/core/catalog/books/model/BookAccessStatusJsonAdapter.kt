/*
 * Maps BookAccessStatus to and from JSON. fromJson reads known keys, skips unknown ones, and
 * records in a bit mask which of the five fields appeared. If all five appeared it calls the
 * constructor directly; otherwise it uses the Kotlin synthetic default-argument constructor, found
 * by reflection, so omitted fields get their declared defaults. toJson writes all five fields,
 * nulls included.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

class BookAccessStatusJsonAdapter(moshi: Moshi) : JsonAdapter<BookAccessStatus>() {
    /**
     * The option index selects the when branch in fromJson and also the mask bit that is cleared,
     * with index n clearing bit n.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("available", "startDate", "expiryDate", "bookProduct", "bookSponsor")
    private val availableAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "available")
    /**
     * One String adapter serves both startDate and expiryDate.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "startDate")
    private val productAdapter: JsonAdapter<BookProduct?> =
        moshi.adapter(BookProduct::class.java, emptySet(), "bookProduct")
    private val sponsorAdapter: JsonAdapter<BookSponsor?> =
        moshi.adapter(BookSponsor::class.java, emptySet(), "bookSponsor")

    /**
     * Caches the reflective constructor after its first lookup; Volatile makes the stored
     * reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<BookAccessStatus>? = null

    override fun fromJson(reader: JsonReader): BookAccessStatus {
        reader.beginObject()

        // Starts with all bits set, meaning every parameter uses its default; each key found
        // clears its bit.
        var mask = -1
        var available: Boolean? = null
        var startDate: String? = null
        var expiryDate: String? = null
        var bookProduct: BookProduct? = null
        var bookSponsor: BookSponsor? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here sets available to null rather than the default false,
                    // because the bit is still cleared.
                    available = availableAdapter.fromJson(reader)
                    // Mask out only 'available' (0x00000001)
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    startDate = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    expiryDate = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    bookProduct = productAdapter.fromJson(reader)
                    mask = mask and 0x00000008.inv()
                }
                4 -> {
                    bookSponsor = sponsorAdapter.fromJson(reader)
                    mask = mask and 0x00000010.inv()
                }
            }
        }
        reader.endObject()

        // -32 is -1 with bits 0 to 4 cleared, so this branch is taken only when all five keys were
        // present.
        return if (mask == -32) {
            BookAccessStatus(
                available = available,
                startDate = startDate,
                expiryDate = expiryDate,
                bookProduct = bookProduct,
                bookSponsor = bookSponsor
            )
        } else {
            // Example: an object with only available and startDate leaves mask at -4, so bits 2, 3
            // and 4 stay set and the constructor fills expiryDate, bookProduct and bookSponsor
            // with their defaults.
            val localConstructor = constructorRef ?: BookAccessStatus::class.java.getDeclaredConstructor(
                Boolean::class.javaObjectType,         // available
                String::class.java,                    // startDate
                String::class.java,                    // expiryDate
                BookProduct::class.java,               // bookProduct
                BookSponsor::class.java,               // bookSponsor
                Int::class.javaPrimitiveType,          // mask
                Util.DEFAULT_CONSTRUCTOR_MARKER    // DefaultConstructorMarker
            ).also { constructorRef = it }

            // The trailing null is the DefaultConstructorMarker argument.
            localConstructor.newInstance(
                available, startDate, expiryDate, bookProduct, bookSponsor, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: BookAccessStatus?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("available")
        availableAdapter.toJson(writer, value.available)
        writer.name("startDate")
        stringAdapter.toJson(writer, value.startDate)
        writer.name("expiryDate")
        stringAdapter.toJson(writer, value.expiryDate)
        writer.name("bookProduct")
        productAdapter.toJson(writer, value.bookProduct)
        writer.name("bookSponsor")
        sponsorAdapter.toJson(writer, value.bookSponsor)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BookAccessStatus)"
}
