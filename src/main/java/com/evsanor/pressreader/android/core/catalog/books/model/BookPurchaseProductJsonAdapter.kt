/*
 * Reads and writes BookPurchaseProduct as a JSON object with twelve keys. fromJson walks the
 * object once, matching each key by its index in options and handing it to one of four shared
 * Moshi adapters. Every key except currency must be present and non-null, and the object is built
 * only after endObject. Since no property has a default, there is no bit mask or reflected
 * constructor. toJson mirrors this by writing all twelve keys in the same order as options.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class BookPurchaseProductJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookPurchaseProduct>() {

    /**
     * The when branches below rely on this order: 0 is type, 3 is currency and 11 is
     * autoRenewEnabled. Adding or reordering a key means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "title",
        "token",
        "currency",
        "price",
        "formattedPrice",
        "discount",
        "formattedDiscount",
        "total",
        "formattedTotal",
        "productId",
        "autoRenewEnabled"
    )

    /**
     * Although requested with the name "type", this one adapter serves all eight non-null String
     * properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "type")

    /**
     * Kept apart from stringAdapter because currency is the only property that may be null, so its
     * result is stored without a null check.
     */
    private val currencyAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "currency")

    /**
     * Used for both price and discount.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, kotlin.collections.emptySet(), "price")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, kotlin.collections.emptySet(), "autoRenewEnabled")

    /**
     * Each local stays null until its key is read, so after the loop null means the key never
     * appeared; a key repeated in the input overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): BookPurchaseProduct {
        var type: String? = null
        var title: String? = null
        var token: String? = null
        var currency: String? = null
        var price: Float? = null
        var formattedPrice: String? = null
        var discount: Float? = null
        var formattedDiscount: String? = null
        var total: String? = null
        var formattedTotal: String? = null
        var productId: String? = null
        var autoRenewEnabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a required key fails at once with unexpectedNull, while an
                // absent key is only caught after the loop with missingProperty.
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                2 -> {
                    token = stringAdapter.fromJson(reader)
                    if (token == null) {
                        throw Util.unexpectedNull("token", "token", reader)
                    }
                }
                // There is no null check here, so a JSON null and an absent key both leave
                // currency null.
                3 -> currency = currencyAdapter.fromJson(reader)
                4 -> {
                    // The null check mirrors the String fields, so a null price fails instead of
                    // turning into 0.
                    price = floatAdapter.fromJson(reader)
                    if (price == null) {
                        throw Util.unexpectedNull("price",
                                "price", reader)
                    }
                }
                5 -> {
                    formattedPrice = stringAdapter.fromJson(reader)
                    if (formattedPrice == null) {
                        throw Util.unexpectedNull("formattedPrice", "formattedPrice", reader)
                    }
                }
                6 -> {
                    discount = floatAdapter.fromJson(reader)
                    if (discount == null) {
                        throw Util.unexpectedNull("discount",
                                "discount", reader)
                    }
                }
                7 -> {
                    formattedDiscount = stringAdapter.fromJson(reader)
                    if (formattedDiscount == null) {
                        throw Util.unexpectedNull("formattedDiscount", "formattedDiscount", reader)
                    }
                }
                8 -> {
                    total = stringAdapter.fromJson(reader)
                    if (total == null) {
                        throw Util.unexpectedNull("total", "total", reader)
                    }
                }
                9 -> {
                    formattedTotal = stringAdapter.fromJson(reader)
                    if (formattedTotal == null) {
                        throw Util.unexpectedNull("formattedTotal", "formattedTotal", reader)
                    }
                }
                10 -> {
                    productId = stringAdapter.fromJson(reader)
                    if (productId == null) {
                        throw Util.unexpectedNull("productId", "productId", reader)
                    }
                }
                // autoRenewEnabled is the last index and, like the others, has no default, so it
                // must appear as a boolean.
                11 -> {
                    autoRenewEnabled = booleanAdapter.fromJson(reader)
                    if (autoRenewEnabled == null) {
                        throw Util.unexpectedNull("autoRenewEnabled", "autoRenewEnabled", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Named arguments are evaluated in the order written, so when several keys are missing the
        // error names the first one here; for example, type is reported before price.
        return BookPurchaseProduct(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            token = token ?: throw Util.missingProperty("token", "token", reader),
            currency = currency,
            price = price ?: throw Util.missingProperty("price", "price", reader),
            formattedPrice = formattedPrice ?: throw Util.missingProperty("formattedPrice", "formattedPrice", reader),
            discount = discount ?: throw Util.missingProperty("discount", "discount", reader),
            formattedDiscount = formattedDiscount ?: throw Util.missingProperty("formattedDiscount", "formattedDiscount", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader),
            formattedTotal = formattedTotal ?: throw Util.missingProperty("formattedTotal", "formattedTotal", reader),
            productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
            autoRenewEnabled = autoRenewEnabled ?: throw Util.missingProperty("autoRenewEnabled", "autoRenewEnabled", reader)
        )
    }

    /**
     * Writes every key on each call, including currency when it is null; whether that null is
     * actually emitted follows the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: BookPurchaseProduct?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer,
                value.type)
        writer.name("title")
        stringAdapter.toJson(writer,
                value.title)
        writer.name("token")
        stringAdapter.toJson(writer,
                value.token)
        writer.name("currency")
        currencyAdapter.toJson(writer,
                value.currency)
        writer.name("price")
        floatAdapter.toJson(writer,
                value.price)
        writer.name("formattedPrice")
        stringAdapter.toJson(writer,
                value.formattedPrice)
        writer.name("discount")
        floatAdapter.toJson(writer,
                value.discount)
        writer.name("formattedDiscount")
        stringAdapter.toJson(writer,
                value.formattedDiscount)
        writer.name("total")
        stringAdapter.toJson(writer,
                value.total)
        writer.name("formattedTotal")
        stringAdapter.toJson(writer,
                value.formattedTotal)
        writer.name("productId")
        stringAdapter.toJson(writer,
                value.productId)
        writer.name("autoRenewEnabled")
        booleanAdapter.toJson(writer,
                value.autoRenewEnabled)
        writer.endObject()
            }

    override fun toString(): String = "GeneratedJsonAdapter(BookPurchaseProduct)"
    }
