/*
 * Moshi adapter that maps a JSON object of language keys to a LocalizedString and back, choosing
 * NonLocalized or Localized by whether the empty key is present.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

import localization.LocalizedString

class LocalizedStringAdapter {
    @FromJson
    fun fromJson(input: JsonReader): LocalizedString {
        @Suppress("UNCHECKED_CAST")
        val map = (input.readJsonValue() as Map<String, String>)
        // An empty key marks a string without language variants
        if (map.containsKey("")) {
            return NonLocalized(map[""] ?: throw IllegalStateException("Cannot parse Localized String as Map"))
        } else {
            // For example, {"en":"Hi","fr":"Salut"} becomes a Localized value with both entries.
            return Localized(map)
        }
    }
    @ToJson
    fun toJson(obj: LocalizedString): String {
        // Mirrors fromJson: NonLocalized is written under the empty key, Localized as comma-joined
        // pairs, and any other subtype throws.
        return when (obj) {
            is NonLocalized -> "{ \"\": \"" + obj.value + "\"}"
            is Localized -> "{" + obj.entries.map { "\"" + it.key + "\":\"" + it.value + "\"" }.joinToString(",") + '}'
            else -> throw IllegalArgumentException("Unknown LocalizedString: $obj")
        }
    }
}
