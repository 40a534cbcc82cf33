/*
 * Converts FeaturedContentRecommendedResponse to and from a JSON object with the keys "items" and
 * "meta". The reader walks the object once and matches each key against the options list. Unknown
 * keys are skipped, and any field whose key is absent stays null. Writing emits both names, and
 * each nested adapter decides how it writes its own null.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.util.Objects

class FeaturedContentRecommendedResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FeaturedContentRecommendedResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items", "meta")
    /**
     * The element type is the FeaturedContentPublication subclass itself, so Moshi looks up an
     * adapter for that class rather than for the sealed parent.
     */
    private val nullableListOfFeaturedContentPublicationAdapter: JsonAdapter<List<FeaturedContent.FeaturedContentPublication>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            FeaturedContent.FeaturedContentPublication::class.java), emptySet(), "items")
    /**
     * This Meta is a different class from the hot-spot response's Meta, so it gets its own adapter
     * even though the fields are identical.
     */
    private val nullableMetaAdapter: JsonAdapter<FeaturedContentRecommendedResponse.Meta?> =
        moshi.adapter(FeaturedContentRecommendedResponse.Meta::class.java, emptySet(), "meta")

    override fun toString(): String = "GeneratedJsonAdapter(FeaturedContentRecommendedResponse)"

    override fun fromJson(reader: JsonReader): FeaturedContentRecommendedResponse {
        var itemsNullable1: List<FeaturedContent.FeaturedContentPublication>? = null
        var metaNullable2: FeaturedContentRecommendedResponse.Meta? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is "items" and 1 is "meta", matching the order in options. For -1 the name
            // and value are both discarded.
            when (reader.selectName(options)) {
                0 -> itemsNullable1 = nullableListOfFeaturedContentPublicationAdapter.fromJson(reader)
                1 -> metaNullable2 = nullableMetaAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FeaturedContentRecommendedResponse(
            items = itemsNullable1,
            meta = metaNullable2
        )
    }

    override fun toJson(writer: JsonWriter, value: FeaturedContentRecommendedResponse?) {
        // This throws on null. Callers that need JSON null must use a nullSafe wrapper.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("items")
        nullableListOfFeaturedContentPublicationAdapter.toJson(writer, value!!.items)
        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)
        writer.endObject()
    }
}
