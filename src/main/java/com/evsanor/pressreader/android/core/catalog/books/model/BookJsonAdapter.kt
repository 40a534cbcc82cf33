/*
 * Maps Book to and from a JSON object of eighteen keys with Moshi, using one delegate adapter per
 * value type, shared by several properties. fromJson walks the object once, storing each
 * recognised value and clearing its bit in mask0. If all eighteen keys were seen it calls Book's
 * primary constructor; otherwise it calls Kotlin's default-argument constructor, looked up by
 * reflection and cached. toJson writes all eighteen keys in the order of options. Each property's
 * option index, mask bit and constructor argument position must stay aligned across options, the
 * when branches and both constructor calls.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class BookJsonAdapter(moshi: Moshi) : JsonAdapter<Book>() {
    /**
     * Index i here is the branch number in fromJson and the bit 1 shl i in mask0. Adding a key
     * means extending all three, plus the constructor parameter lists.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "id", "prn", "isbn",
        "language", "language2", "subtitle", "description", "pageCount", "publicationDate",
        "content", "sample", "cover", "publisher", "supplier", "series", "contributors",
        "categories")

    /**
     * Shared by all seven string properties; the name argument only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "title")

    /**
     * Uses the boxed Integer type, so a JSON null yields a null id or pageCount instead of
     * failing.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "id")

    /**
     * Moshi has no built-in adapter for java.util.Date, so the Moshi passed in must provide one,
     * or this lookup throws when the adapter is created.
     */
    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
        emptySet(), "publicationDate")

    /**
     * Also reads and writes sample, and publisherAdapter likewise serves both publisher and
     * supplier.
     */
    private val contentAdapter: JsonAdapter<BookContent?> = moshi.adapter(BookContent::class.java,
        emptySet(), "content")

    private val coverAdapter: JsonAdapter<BookCover?> = moshi.adapter(BookCover::class.java,
        emptySet(), "cover")

    private val publisherAdapter: JsonAdapter<BookPublisher?> =
        moshi.adapter(BookPublisher::class.java, emptySet(), "publisher")

    /**
     * List adapters are requested by parameterized type, so each element goes through the adapter
     * Moshi holds for BookSeries, BookContributor or BookCategory.
     */
    private val seriesAdapter: JsonAdapter<List<BookSeries>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            BookSeries::class.java), emptySet(), "series")

    private val contributorsAdapter: JsonAdapter<List<BookContributor>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            BookContributor::class.java), emptySet(), "contributors")

    private val categoriesAdapter: JsonAdapter<List<BookCategory>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            BookCategory::class.java), emptySet(), "categories")

    @Volatile
    private var constructorRef: Constructor<Book>? = null

    override fun fromJson(reader: JsonReader): Book? {
        var title: String? = null
        var id: Int? = null
        var prn: String? = null
        var isbn: String? = null
        var language: String? = null
        var language2: String? = null
        var subtitle: String? = null
        var description: String? = null
        var pageCount: Int? = null
        var publicationDate: Date? = null
        var content: BookContent? = null
        var sample: BookContent? = null
        var cover: BookCover? = null
        var publisher: BookPublisher? = null
        var supplier: BookPublisher? = null
        var series: List<BookSeries>? = null
        var contributors: List<BookContributor>? = null
        var categories: List<BookCategory>? = null
        // A cleared bit marks a property read from JSON; the others take the constructor defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means an unknown key, which is dropped with its value. A key seen
            // twice is read twice and the later value wins.
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    id = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    prn = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    isbn = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    language = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    language2 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    subtitle = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    description = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    // pageCount shares intAdapter with id. A JSON null here still clears bit 8, so
                    // null is passed on rather than Book's default.
                    pageCount = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    publicationDate = dateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    content = contentAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    sample = contentAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    cover = coverAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    publisher = publisherAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    supplier = publisherAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    series = seriesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    contributors = contributorsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    categories = categoriesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // ~0x3ffff means every one of the eighteen property bits is cleared. For example,
        // {"title":"A","id":5,"foo":1} skips foo and leaves mask0 = ~0x3 = -4, not -262144, so the
        // reflective branch runs and the sixteen unseen properties take their defaults.
        if (mask0 == 0x3ffff.inv()) {
            return Book(title, id, prn, isbn, language, language2, subtitle, description, pageCount,
                publicationDate, content, sample, cover, publisher, supplier, series, contributors,
                categories)
        } else {
            // The parameter types must list Book's constructor parameters in declaration order,
            // followed by the int mask and the DefaultConstructorMarker. A mismatch makes
            // getDeclaredConstructor throw on the first incomplete object. Lists appear as raw
            // List because generic types are erased.
            val localConstructor: Constructor<Book> = this.constructorRef
                ?: Book::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaObjectType, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaObjectType, Date::class.java, BookContent::class.java,
                    BookContent::class.java, BookCover::class.java, BookPublisher::class.java,
                    BookPublisher::class.java, List::class.java, List::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The trailing null fills the marker parameter, and the arguments follow the same
            // order as the types above.
            return localConstructor.newInstance(title, id, prn, isbn, language, language2, subtitle,
                description, pageCount, publicationDate, content, sample, cover, publisher, supplier,
                series, contributors, categories, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Book?) {
        // Callers must handle nulls by wrapping this adapter with nullSafe, which writes JSON null
        // before this method is reached.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written whether its value is null or not; whether a null value appears in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("prn")
        stringAdapter.toJson(writer, value.prn)
        writer.name("isbn")
        stringAdapter.toJson(writer, value.isbn)
        writer.name("language")
        stringAdapter.toJson(writer, value.language)
        writer.name("language2")
        stringAdapter.toJson(writer, value.language2)
        writer.name("subtitle")
        stringAdapter.toJson(writer, value.subtitle)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("pageCount")
        intAdapter.toJson(writer, value.pageCount)
        writer.name("publicationDate")
        dateAdapter.toJson(writer, value.publicationDate)
        writer.name("content")
        contentAdapter.toJson(writer, value.content)
        writer.name("sample")
        contentAdapter.toJson(writer, value.sample)
        writer.name("cover")
        coverAdapter.toJson(writer, value.cover)
        writer.name("publisher")
        publisherAdapter.toJson(writer, value.publisher)
        writer.name("supplier")
        publisherAdapter.toJson(writer, value.supplier)
        writer.name("series")
        seriesAdapter.toJson(writer, value.series)
        writer.name("contributors")
        contributorsAdapter.toJson(writer, value.contributors)
        writer.name("categories")
        categoriesAdapter.toJson(writer, value.categories)
        writer.endObject()
    }

    /**
     * The 33 is only an initial buffer size for the builder.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("Book").append(')')
    }
}
