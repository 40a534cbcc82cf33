/*
 * Reads and writes Encryption as a JSON object, handing each nested object to the ContentKey or
 * UserKey adapter that the Moshi instance supplies. Both keys are required, keys may come in any
 * order, and unknown keys are skipped.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EncryptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Encryption>() {
    /**
     * The order of these names fixes the indices 0 and 1 matched below, so reordering them without
     * changing the when branches would swap the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content_key", "user_key")

    private val contentKeyAdapter: JsonAdapter<ContentKey> = moshi.adapter<ContentKey>(
        ContentKey::class.java, emptySet(), "contentKey")

    /**
     * UserKey's adapter is whatever Moshi holds for that type, so its parsing rules are not set
     * here.
     */
    private val userKeyAdapter: JsonAdapter<UserKey> = moshi.adapter<UserKey>(
        UserKey::class.java, emptySet(), "userKey")

    override fun fromJson(reader: JsonReader): Encryption {
        var contentKey: ContentKey? = null
        var userKey: UserKey? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> contentKey =
                        contentKeyAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("contentKey", "content_key", reader)
                1 -> userKey =
                        userKeyAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("userKey", "user_key", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are reported only after the whole object is consumed, so an object missing
        // both keys fails on content_key first.
        return Encryption(
            contentKey = contentKey ?:
                    throw Util.missingProperty("contentKey", "content_key", reader),
            userKey = userKey ?:
                    throw Util.missingProperty("userKey", "user_key", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Encryption?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Always writes both keys, content_key before user_key.
        writer.beginObject()
        writer.name("content_key")
        contentKeyAdapter.toJson(writer, value_.contentKey)
        writer.name("user_key")
        userKeyAdapter.toJson(writer, value_.userKey)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Encryption)"
}
