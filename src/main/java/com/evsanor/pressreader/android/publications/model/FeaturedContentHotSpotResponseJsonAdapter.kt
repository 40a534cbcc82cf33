/*
 * Converts FeaturedContentHotSpotResponse to and from a JSON object with the keys "items" and
 * "meta". Each value is handed to an adapter fetched from the Moshi instance once, at
 * construction. fromJson reads the object in one pass, so the keys may come in any order. A
 * missing key leaves that field null. toJson always writes both names in a fixed order.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.util.Objects

class FeaturedContentHotSpotResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FeaturedContentHotSpotResponse>() {
    /**
     * selectName returns an index into this list, 0 for "items" and 1 for "meta", and the when
     * branches in fromJson rely on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("items", "meta")
    /**
     * Each list element is decoded by whatever adapter this Moshi instance has for the sealed
     * FeaturedContent type.
     */
    private val nullableListOfFeaturedContentAdapter: JsonAdapter<List<FeaturedContent>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FeaturedContent::class.java),
            emptySet(), "items")
    private val nullableMetaAdapter: JsonAdapter<FeaturedContentHotSpotResponse.Meta?> =
        moshi.adapter(FeaturedContentHotSpotResponse.Meta::class.java, emptySet(), "meta")

    override fun toString(): String = "GeneratedJsonAdapter(FeaturedContentHotSpotResponse)"

    override fun fromJson(reader: JsonReader): FeaturedContentHotSpotResponse {
        var itemsNullable1: List<FeaturedContent>? = null
        var metaNullable2: FeaturedContentHotSpotResponse.Meta? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one. An index of -1
            // means the name matched neither option. Skipping both the name and its value keeps
            // the reader on the next pair.
            when (reader.selectName(options)) {
                0 -> itemsNullable1 = nullableListOfFeaturedContentAdapter.fromJson(reader)
                1 -> metaNullable2 = nullableMetaAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FeaturedContentHotSpotResponse(
            items = itemsNullable1,
            meta = metaNullable2
        )
    }

    override fun toJson(writer: JsonWriter, value: FeaturedContentHotSpotResponse?) {
        // A null value fails here with NullPointerException rather than writing JSON null.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("items")
        nullableListOfFeaturedContentAdapter.toJson(writer, value!!.items)
        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)
        writer.endObject()
    }
}
