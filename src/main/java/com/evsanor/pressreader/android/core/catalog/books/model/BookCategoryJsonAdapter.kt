/*
 * Reads and writes BookCategory JSON objects with Moshi, where every property is optional and
 * falls back to its Kotlin default when its key is absent. fromJson records which keys it saw in a
 * bitmask. When all five keys were present it calls the normal constructor. Otherwise it calls the
 * Kotlin default-argument constructor, found by reflection and cached in constructorRef, and
 * passes the mask so that unseen parameters get their defaults. A nested parent object is decoded
 * through parentAdapter, so a chain of categories can nest to any depth.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class BookCategoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookCategory>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "slug",
        "count",
        "parent")
    /**
     * Uses the boxed Integer type, so a JSON null yields null rather than an error.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val parentAdapter: JsonAdapter<BookCategory> =
        moshi.adapter(BookCategory::class.java, emptySet(), "parent")

    /**
     * Filled on first need; if two threads race, both look up the same constructor, so either
     * stored value works.
     */
    @Volatile
    private var constructorRef: Constructor<BookCategory>? = null

    override fun fromJson(reader: JsonReader): BookCategory {
        var id: Int? = null
        var name: String? = null
        var slug: String? = null
        var count: Int? = null
        var parent: BookCategory? = null
        // Each cleared bit marks a parameter that was read from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null still clears the bit, so the field stays null instead
                    // of taking its default.
                    id = intAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    slug = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    count = intAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    parent = parentAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With bits 0-4 all cleared the mask is 0xffffffe0; a missing key leaves its bit set, e.g.
        // no "count" gives 0xffffffe8.
        if (mask0 == 0xffffffe0.toInt()) {
            return BookCategory(id = id, name = name, slug = slug,
                    count = count, parent = parent)
        } else {
            // Some values are missing: use the synthetic constructor that applies the defaults.
            val localConstructor: Constructor<BookCategory> = this.constructorRef
                ?: BookCategory::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType, String::class.java, String::class.java,
                    Int::class.javaObjectType, BookCategory::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter; a set bit in mask0 tells the
            // constructor to use that parameter's default.
            return localConstructor.newInstance(id, name, slug, count, parent, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: BookCategory?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)

        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("slug")
        stringAdapter.toJson(writer, value.slug)

        writer.name("count")
        intAdapter.toJson(writer, value.count)

        writer.name("parent")
        parentAdapter.toJson(writer, value.parent)

        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("BookCategory").append(')')
    }
}
