/*
 * Search aggregates response with optional category and language entry lists, both defaulting to
 * null.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookSearchAggregatesResponse(
    val category: List<BookSearchAggregatesCategoryResponse>? = null,
    val language: List<BookSearchAggregatesLanguageResponse>? = null
)
