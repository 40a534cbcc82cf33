/*
 * Converts a CidFilter to and from one JSON string for Gson: "all" and "main" map to the two
 * singleton objects, and any other string becomes a Cid holding that text.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

object CidFilterCodec : JsonSerializer<CidFilter>, JsonDeserializer<CidFilter> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CidFilter =
        when (val s = json?.asString) {
            // A null element reference yields Main rather than a failure.
            null -> CidFilter.Main
            "all" -> CidFilter.All
            "main" -> CidFilter.Main
            else -> CidFilter.Cid(s)
        }

    override fun serialize(
        src: CidFilter?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement =
        when (src) {
            is CidFilter.All -> JsonPrimitive("all")
            is CidFilter.Main -> JsonPrimitive("main")
            is CidFilter.Cid -> JsonPrimitive(src.cid)
            else -> JsonNull.INSTANCE
        }
}
