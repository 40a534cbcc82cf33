/*
 * Pairs an id and a count with one category's data; all three are required.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookSearchAggregatesCategoryResponse(
    val id: Int,
    val count: Int,
    val data: BookSearchAggregatesCategoryDataResponse
)
