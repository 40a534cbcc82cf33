/*
 * Holds one language as alpha2, code and name, each a required string.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookSearchAggregatesLanguageDataResponse(
    val alpha2: String,
    val code: String,
    val name: String
)
