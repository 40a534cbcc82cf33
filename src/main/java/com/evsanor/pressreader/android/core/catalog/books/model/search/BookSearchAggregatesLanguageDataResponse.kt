package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonClass

/**
 * All three fields are required; a missing one fails parsing.
 */
@JsonClass(generateAdapter = true)
data class BookSearchAggregatesLanguageDataResponse(
    val alpha2: String,
    @JvmField val code: String,
    @JvmField val name: String
)
