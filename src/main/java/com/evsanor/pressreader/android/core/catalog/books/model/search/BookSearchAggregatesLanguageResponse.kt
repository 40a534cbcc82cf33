/*
 * One entry of the language list in BookSearchAggregatesResponse, holding an id, a count and
 * nested language data.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookSearchAggregatesLanguageResponse(
    val id: String,
    val count: Int,
    val data: BookSearchAggregatesLanguageDataResponse
)
