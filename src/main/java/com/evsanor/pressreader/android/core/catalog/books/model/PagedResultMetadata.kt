/*
 * Holds an optional total count and search aggregates for a page of results, and both default to
 * null when absent.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PagedResultMetadata(
    val total: Int? = null,
    val aggregates: BookSearchAggregatesResponse? = null
)
