/*
 * Parses and writes a whole License object by sending each recognised key to a nested adapter for
 * its type: String, Encryption, List of Links, User or Rights. Fields are gathered into nullable
 * locals while the object is read, and the License is built only once endObject succeeds, so a
 * failure partway through leaves no partial result. All five keys are required, and none may hold
 * JSON null.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LicenseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<License>() {
    /**
     * The indices 0 to 4 in the when below follow this order exactly.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "encryption", "links", "user",
        "rights")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
        "id")

    private val encryptionAdapter: JsonAdapter<Encryption> =
            moshi.adapter<Encryption>(Encryption::class.java, emptySet(), "encryption")

    /**
     * Types.newParameterizedType builds the List<Links> type, so Moshi returns a list adapter that
     * applies the Links adapter to each element. An empty array is accepted.
     */
    private val linksAdapter: JsonAdapter<List<Links>> =
            moshi.adapter<List<Links>>(Types.newParameterizedType(List::class.java,
        Links::class.java), emptySet(), "links")

    private val userAdapter: JsonAdapter<User> = moshi.adapter<User>(User::class.java, emptySet(), "user")

    private val rightsAdapter: JsonAdapter<Rights> =
            moshi.adapter<Rights>(Rights::class.java, emptySet(), "rights")

    /**
     * Each local stays null until its key is seen, and the Elvis checks at the end turn any
     * still-null local into an error.
     */
    override fun fromJson(reader: JsonReader): License {
        var id: String? = null
        var encryption: Encryption? = null
        var links: List<Links>? = null
        var user: User? = null
        var rights: Rights? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again, and its last value wins.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> encryption = encryptionAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("encryption", "encryption", reader)
                2 -> links = linksAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("links", "links", reader)
                3 -> user = userAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("user", "user", reader)
                4 -> rights = rightsAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("rights", "rights", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported in field order, id first, through missingProperty, which names
        // both the Kotlin property and the JSON key.
        return License(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            encryption = encryption ?: throw Util.missingProperty("encryption",
                "encryption", reader),
            links = links ?: throw Util.missingProperty("links", "links", reader),
            user = user ?: throw Util.missingProperty("user", "user", reader),
            rights = rights ?: throw Util.missingProperty("rights", "rights", reader)
        )
    }

    /**
     * Writes all five keys in the same order as options, each through the adapter that reads it.
     */
    override fun toJson(writer: JsonWriter, value_: License?) {
        if (value_ == null) {
            throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("encryption")
        encryptionAdapter.toJson(writer, value_.encryption)
        writer.name("links")
        linksAdapter.toJson(writer, value_.links)
        writer.name("user")
        userAdapter.toJson(writer, value_.user)
        writer.name("rights")
        rightsAdapter.toJson(writer, value_.rights)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(License)"
}
