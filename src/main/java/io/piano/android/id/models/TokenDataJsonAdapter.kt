/*
 * Converts TokenData to and from JSON objects with the keys iss and exp, passing each value to an
 * adapter obtained from the given Moshi. Reading skips unknown keys and lets a repeated key
 * overwrite its earlier value. TokenData is built only after the object closes, so missing keys
 * can be reported. Writing emits iss first, then exp.
 */
package io.piano.android.id.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TokenDataJsonAdapter(moshi: Moshi) : JsonAdapter<TokenData>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "iss",
        "exp",
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "iss",
    )
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType, emptySet(), "exp",
    )

    override fun toString(): String = "GeneratedJsonAdapter(TokenData)"

    override fun fromJson(reader: JsonReader): TokenData {
        var iss: String? = null
        var exp: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for iss, 1 for exp and -1 for any other name.
            when (reader.selectName(options)) {
                // An explicit JSON null throws unexpectedNull. It is not treated as a missing key.
                0 -> iss = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "iss",
                    "iss",
                    reader,
                )
                1 -> exp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "exp",
                    "exp",
                    reader,
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key leaves its local null and throws missingProperty, so {"iss":"x"} fails on
        // exp.
        return TokenData(
            iss = iss ?: throw Util.missingProperty("iss", "iss", reader),
            exp = exp ?: throw Util.missingProperty("exp", "exp", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: TokenData?) {
        // A null value is rejected, and nullable values need the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iss")
        stringAdapter.toJson(writer, value.iss)
        writer.name("exp")
        longAdapter.toJson(writer, value.exp)
        writer.endObject()
    }
}
