/*
 * Converts BookContributor to and from JSON with Moshi, treating id as required and the other
 * three properties as optional. fromJson tracks the optional keys it saw in bits 1 to 3 of mask0.
 * id is checked for presence separately because it has no default. The plain constructor is used
 * when every optional key was present; otherwise the cached default-argument constructor is called
 * with the mask. Roles decode through a List<String> adapter built from a parameterized type.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class BookContributorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookContributor>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "type", "roles")
    /**
     * Primitive int adapter, so id is handled as a non-null Int on both read and write.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "roles")

    @Volatile
    private var constructorRef: Constructor<BookContributor>? = null

    override fun fromJson(reader: JsonReader): BookContributor {
        var id: Int? = null
        var name: String? = null
        var type: String? = null
        var roles: List<String>? = null
        // Each cleared bit marks a parameter that was read from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The id branch leaves mask0 untouched because id has no default to fall back to.
                0 ->
                    id = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    roles = listOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff1 means bits 1-3 were cleared; bit 0 stays set because the id branch never
        // clears it.
        if (mask0 == 0xfffffff1.toInt()) {
            // An absent id throws a missing-property error before the constructor runs.
            return BookContributor(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name, type = type, roles = roles)
        } else {
            // Some values are missing: use the synthetic constructor that applies the defaults.
            val localConstructor: Constructor<BookContributor> = this.constructorRef
                ?: BookContributor::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType, String::class.java, String::class.java,
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // For {"name":"A"} the mask is 0xfffffffd, so this branch runs and the id check
            // throws; with an id present as well, type and roles take their null defaults.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name, type, roles, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: BookContributor?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)

        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("type")
        stringAdapter.toJson(writer, value.type)

        writer.name("roles")
        // A null roles list is passed to the list adapter like the other optional fields.
        listOfStringAdapter.toJson(writer, value.roles)

        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("BookContributor").append(')')
    }
}
