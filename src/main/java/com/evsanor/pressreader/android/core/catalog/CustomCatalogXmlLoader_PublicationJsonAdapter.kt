/*
 * Converts CustomCatalogXmlLoader.Publication to and from JSON for Moshi. Reading walks the
 * object's keys once, matches each against options by index, and decodes it through one of two
 * delegate adapters. The Publication is built only after the object closes. Writing emits all six
 * properties in a fixed order. The delegates are fetched from the Moshi instance in init, so one
 * adapter serves many reads and writes.
 */
package com.evsanor.pressreader.android.core.catalog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CustomCatalogXmlLoader_PublicationJsonAdapter(moshi: `Moshi`) :
    `JsonAdapter`<`CustomCatalogXmlLoader`.`Publication`>() {
    /**
     * selectName returns a key's position in this list, so this order must match the when branches
     * in fromJson: "tag" is 1 and "nightEdition" is 5.
     */
    val options: `JsonReader`.`Options` = `JsonReader`.`Options`.`of`(
        "cid", "tag", "categories", "supplements", "editions",
        "nightEdition"
    )

    val stringAdapter: `JsonAdapter`<kotlin.String>

    val listOfStringAdapter: `JsonAdapter`<List<kotlin.String>>

    public override fun toString(): kotlin.String {
        return "GeneratedJsonAdapter(CustomCatalogXmlLoader.Publication)"
    }

    init {
        // One String adapter serves cid, tag and nightEdition. The last argument only names a
        // property for Moshi's error messages.
        stringAdapter = moshi.`adapter`(kotlin.String::class.java, emptySet(), "cid")
        // One list adapter serves all three List<String> properties.
        listOfStringAdapter = moshi.`adapter`<List<kotlin.String>>(
            Types.`newParameterizedType`(
                MutableList::class.java, kotlin.String::class.java
            ), emptySet(),
            "categories"
        )
    }

    public override fun fromJson(reader: `JsonReader`): `CustomCatalogXmlLoader`.`Publication` {
        reader.`beginObject`()

        // A null here means the key has not been seen yet. A key that is present with a JSON null
        // throws at once instead.
        var cid: kotlin.String? = null
        var tag: kotlin.String? = null
        var categories: List<kotlin.String>? = null
        var supplements: List<kotlin.String>? = null
        var editions: List<kotlin.String>? = null
        var nightEdition: kotlin.String? = null
        while (reader.hasNext()) {
            // A repeated key is decoded again, and the later value replaces the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    cid = stringAdapter.fromJson(reader) ?: throw `Util`.`unexpectedNull`(
                        "cid", "cid", reader
                    )

                }
                1 -> {
                    tag = stringAdapter.fromJson(reader) ?: throw `Util`.`unexpectedNull`(
                        "tag", "tag", reader
                    )

                }
                2 -> {
                    categories = listOfStringAdapter.fromJson(reader) ?: throw `Util`.`unexpectedNull`(
                        "categories", "categories",
                        reader
                    )

                }
                3 -> {
                    supplements = listOfStringAdapter.fromJson(reader) ?: throw `Util`.`unexpectedNull`(
                        "supplements",
                        "supplements", reader
                    )

                }
                4 -> {
                    editions = listOfStringAdapter.fromJson(reader) ?: throw `Util`.`unexpectedNull`(
                        "editions",
                        "editions", reader
                    )

                }
                5 -> {
                    nightEdition = stringAdapter.fromJson(reader) ?: throw `Util`.`unexpectedNull`(
                        "nightEdition",
                        "nightEdition", reader
                    )

                }
            }
        }
        // The object is closed before the required-field checks, so a missing key is reported only
        // after the whole object has been consumed.
        reader.`endObject`()
        // If any of the six keys is absent, missingProperty is thrown. There are no defaults.
        return `CustomCatalogXmlLoader`.`Publication`(
                cid = cid ?: throw `Util`.`missingProperty`("cid", "cid", reader),
                tag = tag ?: throw `Util`.`missingProperty`("tag", "tag", reader),
                categories = categories ?: throw `Util`.`missingProperty`(
                    "categories", "categories", reader
                ),
                supplements = supplements ?: throw `Util`.`missingProperty`(
                    "supplements", "supplements",
                    reader
                ),
                editions = editions ?: throw `Util`.`missingProperty`(
                    "editions", "editions",
                    reader
                ),
                nightEdition = nightEdition ?: throw `Util`.`missingProperty`(
                    "nightEdition", "nightEdition", reader
                )
            )
    }

    public override fun toJson(writer: JsonWriter, value_: `CustomCatalogXmlLoader`.`Publication`?) {
        // Rejected before anything is written, so the writer is left untouched.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable " +
                        "values."
            )
        }
        // Keys go out in declaration order, while fromJson accepts them in any order.
        writer.beginObject()
        writer.name("cid")
        stringAdapter.toJson(writer, value_.cid)
        writer.name("tag")
        stringAdapter.toJson(writer, value_.tag)
        writer.name("categories")
        listOfStringAdapter.toJson(writer, value_.categories)
        writer.name("supplements")
        listOfStringAdapter.toJson(writer, value_.supplements)
        writer.name("editions")
        listOfStringAdapter.toJson(writer, value_.editions)
        writer.name("nightEdition")
        stringAdapter.toJson(writer, value_.nightEdition)
        writer.endObject()
    }
}
