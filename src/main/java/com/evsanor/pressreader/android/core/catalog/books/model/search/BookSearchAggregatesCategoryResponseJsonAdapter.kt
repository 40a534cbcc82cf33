/*
 * Reads and writes BookSearchAggregatesCategoryResponse for Moshi. All three properties are
 * required and have no defaults, so fromJson collects them while skipping unknown keys and then
 * calls the constructor directly, with no bitmask or reflection. data is decoded by the category
 * data adapter, which in turn handles its own parent chain.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class BookSearchAggregatesCategoryResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BookSearchAggregatesCategoryResponse>() {
  /**
   * selectName returns index 0 for id, 1 for count and 2 for data.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id",
      "count",
      "data",
  )

  /**
   * One Int adapter serves both id and count.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "id")

  private val dataAdapter: JsonAdapter<BookSearchAggregatesCategoryDataResponse> =
      moshi.adapter(BookSearchAggregatesCategoryDataResponse::class.java, emptySet(),
      "data")

  public override fun fromJson(reader: JsonReader): BookSearchAggregatesCategoryResponse {
    var id: Int? = null
    var count: Int? = null
    var data_: BookSearchAggregatesCategoryDataResponse? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
        }
        2 -> {
          // The Kotlin name data_ is reported in errors alongside the JSON key data.
          data_ = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
        }
      }
    }
    reader.endObject()
    // A missing key among the three throws here; for example, an object with only id and count
    // fails on data.
    return BookSearchAggregatesCategoryResponse(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      count = count ?: throw Util.missingProperty("count", "count", reader),
      data = data_ ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BookSearchAggregatesCategoryResponse?) {
    // Null is rejected here; callers that want null output must wrap the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  public override fun toString(): String = buildString(88) {
      append("GeneratedJsonAdapter(").append("BookSearchAggregatesCategoryResponse")
      append(')') }
}
