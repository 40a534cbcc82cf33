package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonClass

/**
 * All fields are optional; a response without "items" leaves items null.
 */
@JsonClass(generateAdapter = true)
data class BookPagedResult(
    @JvmField val items: List<Book>? = null,
    val meta: PagedResultMetadata? = null,
    @JvmField val continuationToken: String? = null
) {
    /**
     * Returns an empty list in place of a null items, so callers can iterate without a null check.
     */
    fun getItems(): List<Book> = items ?: emptyList()

    /** The books of this page, never null; the same list as getItems. */
    fun getBooks(): List<Book> = getItems()
}
