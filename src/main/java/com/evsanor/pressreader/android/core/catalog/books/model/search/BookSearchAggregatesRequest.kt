/*
 * Request body with optional language and category settings. Gson's SerializedName keys match the
 * property names that Moshi uses.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookSearchAggregatesRequest(
    @SerializedName("language")
    val language: BookSearchAggregatesLanguage? = null,
    @SerializedName("category")
    val category: BookSearchAggregatesCategory? = null
)
