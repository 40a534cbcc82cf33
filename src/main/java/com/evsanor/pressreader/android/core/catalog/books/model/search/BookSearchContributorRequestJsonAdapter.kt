/*
 * Converts a BookSearchContributorRequest to and from a JSON object with the keys "id" and "role",
 * using Moshi. Reading matches each key against a prebuilt Options table and hands the value to
 * that field's adapter. The request is built only after the object closes. Writing emits both keys
 * in a fixed order. A null or absent value throws instead of producing a partial object.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class BookSearchContributorRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BookSearchContributorRequest>() {

  /**
   * The order of the names sets what selectName returns: 0 for "id", 1 for "role", and -1 for any
   * other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "role")

  private val idAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
      emptySet(), "id")

  private val roleAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "role")

  override fun fromJson(reader: JsonReader): BookSearchContributorRequest {
    var id: Int? = null
    var role: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with a JSON null throws unexpectedNull here. A key that is missing
        // entirely is caught later by missingProperty. If a key repeats, the last value wins
        // because each read overwrites the variable.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> role = roleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("role", "role",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both fields are required, so an object such as {"id":5} with no "role" throws
    // missingProperty for role.
    return BookSearchContributorRequest(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        role = role ?: throw Util.missingProperty("role", "role", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BookSearchContributorRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("role")
    roleAdapter.toJson(writer, value_.role)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(BookSearchContributorRequest)"
}
