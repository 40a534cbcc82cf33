/*
 * Reads and writes BookSearchAggregatesCategory for Moshi. fromJson matches each key against
 * options and skips unknown keys. It decodes include and parentId as nullable but requires
 * non-null sort and expand. After the object closes, it calls the constructor directly if parentId
 * was seen, or otherwise the cached default-argument constructor with a bitmask, so that parentId
 * takes its default null. toJson always names all four keys in declaration order.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class BookSearchAggregatesCategoryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BookSearchAggregatesCategory>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "include",
      "sort",
      "expand",
      "parentId",
  )

  /**
   * include is a List of boxed Integer, which Moshi builds through its collection adapter; a JSON
   * null leaves include null.
   */
  private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "include")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sort")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "expand")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "parentId")

  @Volatile
  private var constructorRef: Constructor<BookSearchAggregatesCategory>? = null

  public override fun fromJson(reader: JsonReader): BookSearchAggregatesCategory {
    // Only bit 3 is ever cleared, for parentId, the fourth parameter; the other set bits belong to
    // parameters without defaults.
    var mask0: Int = -1
    var include: List<Int>? = null
    var sort: String? = null
    var expand: Boolean? = null
    var parentId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // There is no null check because include is declared nullable; a missing key also leaves
          // it null, and it is passed on as is.
          include = nullableListOfIntAdapter.fromJson(reader)
        }
        1 -> {
          sort = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sort", "sort", reader)
        }
        2 -> {
          // expand is a Boolean, so a JSON null or a missing key fails rather than becoming false.
          expand = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expand", "expand",
              reader)
        }
        3 -> {
          // Marks parentId as supplied: -1 (0xffffffff) AND 0xfffffff7 gives 0xfffffff7.
          mask0 = mask0 and 0xfffffff7.toInt()
          parentId = nullableIntAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // For example, JSON without parentId leaves mask0 at -1, so the else branch runs and the
    // constructor fills parentId with null.
    if (mask0 == 0xfffffff7.toInt()) {
      return BookSearchAggregatesCategory(
        include = include,
        sort = sort ?: throw Util.missingProperty("sort", "sort", reader),
        expand = expand ?: throw Util.missingProperty("expand", "expand", reader),
        parentId = parentId
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<BookSearchAggregatesCategory> = this.constructorRef ?:
          BookSearchAggregatesCategory::class.java.getDeclaredConstructor(List::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          include,
          sort ?: throw Util.missingProperty("sort", "sort", reader),
          expand ?: throw Util.missingProperty("expand", "expand", reader),
          parentId,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: BookSearchAggregatesCategory?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("include")
    nullableListOfIntAdapter.toJson(writer, value_.include)
    writer.name("sort")
    stringAdapter.toJson(writer, value_.sort)
    writer.name("expand")
    booleanAdapter.toJson(writer, value_.expand)
    writer.name("parentId")
    nullableIntAdapter.toJson(writer, value_.parentId)
    writer.endObject()
  }

  public override fun toString(): String = buildString(78) {
      append("GeneratedJsonAdapter(").append("BookSearchAggregatesCategory").append(')') }
}
