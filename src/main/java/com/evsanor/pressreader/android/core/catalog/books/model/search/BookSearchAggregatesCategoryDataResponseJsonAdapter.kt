/*
 * Reads and writes BookSearchAggregatesCategoryDataResponse for Moshi. fromJson walks the object's
 * keys against options, decodes each value with the adapter for its type and skips unknown keys. A
 * nested adapter for the same type handles the parent chain. If parent was present, the object is
 * built directly. If it was absent, the object is built through the Kotlin default-argument
 * constructor, which is found once by reflection and cached in constructorRef. toJson writes the
 * four keys in a fixed order.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class BookSearchAggregatesCategoryDataResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BookSearchAggregatesCategoryDataResponse>() {
  /**
   * The key order here fixes the indices that selectName returns: id 0, slug 1, name 2, parent 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id",
      "slug",
      "name",
      "parent",
  )

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "slug")

  /**
   * This adapter is for the same type, so each parent is decoded by it and a parent chain nests as
   * deep as the JSON does.
   */
  private val nullableBookSearchAggregatesCategoryDataResponseAdapter:
      JsonAdapter<BookSearchAggregatesCategoryDataResponse?> =
      moshi.adapter(BookSearchAggregatesCategoryDataResponse::class.java, emptySet(),
      "parent")

  /**
   * Set on the first reflective lookup and reused after that; Volatile makes it visible across
   * threads, and a race at most repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<BookSearchAggregatesCategoryDataResponse>? = null

  public override fun fromJson(reader: JsonReader): BookSearchAggregatesCategoryDataResponse {
    // A set bit means the parameter takes its default; -1 starts with every bit set, and only bit
    // 3 (parent, value 8) is ever cleared.
    var mask0: Int = -1
    var id: Int? = null
    var slug: String? = null
    var name: String? = null
    var parent: BookSearchAggregatesCategoryDataResponse? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for id, slug or name throws at once, and a key never seen throws when the
          // object is built below; a repeated key overwrites the earlier value.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug", reader)
        }
        2 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        3 -> {
          // parent counts as supplied even when it is JSON null: clearing bit 3 turns 0xffffffff
          // into 0xfffffff7.
          mask0 = mask0 and 0xfffffff7.toInt()
          parent = nullableBookSearchAggregatesCategoryDataResponseAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // The values are equal only when parent was read; otherwise the default-argument constructor
    // gets mask 0xffffffff and fills parent with null.
    if (mask0 == 0xfffffff7.toInt()) {
      return BookSearchAggregatesCategoryDataResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        parent = parent
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<BookSearchAggregatesCategoryDataResponse> =
          this.constructorRef ?:
          BookSearchAggregatesCategoryDataResponse::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java,
          BookSearchAggregatesCategoryDataResponse::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          slug ?: throw Util.missingProperty("slug", "slug", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          parent,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter,
      value_: BookSearchAggregatesCategoryDataResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("slug")
    stringAdapter.toJson(writer, value_.slug)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("parent")
    // A null parent goes to the writer, which under Moshi's rules omits it unless serializeNulls
    // is on.
    nullableBookSearchAggregatesCategoryDataResponseAdapter.toJson(writer, value_.parent)
    writer.endObject()
  }

  public override fun toString(): String = buildString(98) {
      append("GeneratedJsonAdapter(").append("BookSearchAggregatesCategoryDataResponse")
      append(')') }
}
